/*
 * Lists a category's products, lets the user sort and search them, and opens a detail screen for a
 * tapped product. onCreate sets up the toolbar, fonts, sort button and pull-to-refresh, then calls
 * loadPage, which runs fetchProducts one second later. fetchProducts parses the server reply into
 * Product objects, each holding its price tiers, and passes the list to setupProductList, which
 * builds the adapter and its click and load-more listeners. The sort sheet, onActivityResult, the
 * search box and onResume all work through the productAdapter field, which is only set once a
 * successful reply has been parsed. The cart badge count is read again from LocalDatabase on
 * resume and whenever the adapter reports a cart change.
 */
package com.talreza.accessories;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talreza.Common.RestClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import cart.ExtraDetails;
import app.cart.LocalDatabase;
import app.cart.Product;
import app.cart.SpacingItemDecoration;

import callback.ApiService;
import callback.BeneficiaryListener;

import listeners.DialogCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import models.OfferItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import prefs.AppUtils;
import prefs.ProgressDialogHelper;
import prefs.SessionManager;

import summaryCard.MessageDialog;

public class ActivityCategoryDetails extends AppCompatActivity {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView toolbarTitle;
    private Toolbar toolbar;
    /**
     * Read from the launching intent and passed on unchanged to the detail screen when a product
     * is tapped.
     */
    private ExtraDetails extraData;

    /**
     * Starts at 0, so the retry button's Math.max(1, currentPage) reloads page 1 until this value
     * changes.
     */
    private int currentPage = 0;
    /**
     * Load-more is allowed only while this is greater than the adapter's item count, so at its
     * initial 0 every load-more request just removes the loading row.
     */
    private int totalPages = 0;
    /**
     * Replaced by the PRICE_RANGE extra in onActivityResult, which can also set it to null.
     */
    String sortKey = "popularity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.talreza.R.layout.activity_category_details);
        // Must be created before the next statements, which read the cart size from it.
        cartDatabase = new LocalDatabase(ActivityCategoryDetails.this);
        // Get category data from intent
        extraData = (ExtraDetails) getIntent().getSerializableExtra("key.EXTRA_OBJECT");
        // Initial badge value, which is counted before the menu exists and shown later when the
        // badge view is updated.
        cartCount = cartDatabase.getCartItems().size();

        toolbarTitle = (TextView) findViewById(com.talreza.R.id.toolbar_title);
        toolbar = (Toolbar) findViewById(com.talreza.R.id.toolbar);
        toolbarLayout = findViewById(com.talreza.R.id.rl_toolbar);

        // Tapping anywhere on the toolbar container closes the screen, the same as the back arrow.
        toolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // getSupportActionBar() returns the toolbar only after this call, so the two lines after
        // it depend on this order.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        sessionManager = new SessionManager(getApplicationContext());

        // Loaded once here and reused for every sort option row, where the medium face marks the
        // current choice and the light face the others.
        mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/medium.ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/light.ttf");
        novaTypeface = Typeface.createFromAsset(getAssets(), "fonts/nova.ttf");

        sortFab = (FloatingActionButton) findViewById(com.talreza.R.id.fab);

        // Each tap builds a new bottom sheet, so the options always show the current selectedSort.
        sortFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortOptions();
            }
        });
        // These lists exist before any fetch so later code can add to them without null checks.
        priceTiers = new ArrayList<>();
        productNames = new ArrayList<>();
        // Set toolbar title
        toolbarTitle.setText("Mobile Accessories");

        productList = new ArrayList<>();
        toolbar.setNavigationIcon(com.talreza.R.drawable.ic_left_arrow);
        toolbarTitle.setTextColor(getResources().getColor(com.talreza.R.color.white));
        toolbar.getContext().setTheme(com.talreza.R.style.HeaderBar);
        toolbar.setBackgroundColor(getResources().getColor(com.talreza.R.color.colorPrimary));
        // Pressing the navigation arrow or the toolbar itself finishes the activity.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Has to run before loadPage, because loadPage calls showFailedState and setRefreshing,
        // which use recyclerView and swipeRefreshLayout set up here.
        initViews();
        bindExtras(extraData);
        // Fetch products for this category
        loadPage(1);
        if (productList != null && productList.size() > 0) {
            for (int i = 0; i < productList.size(); i++) {

                productNames.add(productList.get(i).subtitle);
            }
        }
    }

    private void bindExtras(ExtraDetails extra) {

    }

    /**
     * Hides the failed and empty views, shows progress, then starts the fetch after a delay. Page
     * 1 uses the pull-to-refresh spinner. Any other page adds a loading row to productAdapter,
     * which must already exist; only the load-more listener set in setupProductList asks for such
     * pages. The page number is used only to pick the kind of progress shown.
     */
    private void loadPage(final int page) {
        showFailedState(false, "");
        showEmptyState(false);

        if (page == 1) {
            setRefreshing(true);
        } else {
            productAdapter.addLoadingItem();
        }

        // A Handler made on the main thread posts to the main looper, so fetchProducts starts on
        // the UI thread 1000 ms later. Each pull-to-refresh or retry schedules its own separate
        // fetch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchProducts();
            }
        }, 1000);

    }

    /**
     * Gives the list a default vertical layout and spacing before any data arrives.
     * setupProductList later replaces the layout manager.
     */
    private void initViews() {
        swipeRefreshLayout = findViewById(com.talreza.R.id.swipe_refresh_layout);
        recyclerView = findViewById(com.talreza.R.id.recyclerView);

        // The decoration is added only here, once, so rebuilding the adapter on each fetch does
        // not stack spacing.
        recyclerView.addItemDecoration(new SpacingItemDecoration(ActivityCategoryDetails.this, com.talreza.R.dimen.dimen_2, true));
        recyclerView.setLayoutManager(new LinearLayoutManager(ActivityCategoryDetails.this));
        recyclerView.setMinimumHeight(getResources().getDimensionPixelSize(com.talreza.R.dimen.pl_header_height));
        // swipe refresh
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always restarts from page 1.
                loadPage(1);
            }

        });

    }

    /**
     * Turning the spinner on is posted to the layout's queue, so it runs after the view is laid
     * out; a direct setRefreshing(true) during onCreate may not show the spinner. Turning it off
     * takes effect at once.
     */
    private void setRefreshing(final boolean refreshing) {
        if (refreshing) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(refreshing);
                }
            });
        } else {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Always writes the message, even when hiding the panel, so passing "" clears any old text.
     * The retry listener is set again on every call; each new one replaces the last.
     */
    private void showFailedState(boolean failed, String message) {
        View lyt_failed = findViewById(com.talreza.R.id.lyt_failed);
        ((TextView) findViewById(com.talreza.R.id.failed_message)).setText(message);
        if (failed) {
            recyclerView.setVisibility(View.GONE);
            lyt_failed.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_failed.setVisibility(View.GONE);
        }
        ((Button) findViewById(com.talreza.R.id.failed_retry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with currentPage at 0, Math.max gives 1, so retry reloads the first
                // page.
                loadPage(Math.max(1, currentPage));
            }
        });
    }

    /**
     * Swaps between the list and the no-items panel; the two are never both visible after a call.
     */
    private void showEmptyState(boolean empty) {
        View lyt_no_item = findViewById(com.talreza.R.id.lyt_no_item);
        if (empty) {
            recyclerView.setVisibility(View.GONE);
            lyt_no_item.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            lyt_no_item.setVisibility(View.GONE);
        }
    }

    /**
     * Called with each freshly parsed list. Each call makes a new ProductAdapter with new
     * listeners, so a reload replaces the old adapter, and its filter and scroll state, with a new
     * one.
     */
    private void setupProductList(final ArrayList<Product> items) {
        LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(ActivityCategoryDetails.this, LinearLayoutManager.VERTICAL, false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1,
                GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);

        // Only the vertical linear manager is installed; the list scrolls top to bottom.
        recyclerView.setLayoutManager(verticalLayoutmanager);

        //set data and list adapter
        productAdapter = new ProductAdapter(ActivityCategoryDetails.this, recyclerView, items, new ProductListener());
        recyclerView.setAdapter(productAdapter);
        productAdapter.notifyDataSetChanged();
        // on item list clicked
        productAdapter.setItemClickListener(new ProductAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, Product obj, int position, ArrayList<String> slectedvaluesarray, String productvalue) {
                // Taken from items, the same list object passed in, so a later in-place sort in
                // showSortOptions also changes which product a position maps to.
                selectedProduct = items.get(position);
                Bundle args = new Bundle();
                // The selected values and the product's price tiers go into a nested Bundle sent
                // as the single "extraarray" extra.
                args.putSerializable("arraylist", slectedvaluesarray);
                args.putSerializable("QuestionsExtra", (Serializable) obj.getSubItems());

                Intent i = new Intent(ActivityCategoryDetails.this, TataCliq.class);
                i.putExtra("productname", obj.subtitle);
                // Extra names follow the Product fields set in fetchProducts: getUrl holds image1,
                // getDescription holds image2 and quantity holds the parsed product_id, so
                // "productid" carries that id as a string.
                i.putExtra("fullproductvalue", selectedProduct);
                i.putExtra("productimage", obj.getUrl());
                i.putExtra("productimage1", obj.getDescription());
                i.putExtra("productimage2", obj.getProductCode());
                i.putExtra("productstock", String.valueOf(obj.timestamp));
                // Example: a product parsed with product_id "42" has quantity 42, sent here as
                // "42".
                i.putExtra("productid", String.valueOf(obj.quantity));
                i.putExtra("productmrp", String.valueOf(obj.rating));
                i.putExtra("extraarray", args);
                i.putExtra("seleectedproductarray", productvalue);
                // Passes on the same category extras this screen was started with.
                i.putExtra("key.EXTRA_OBJECT", extraData);

                startActivity(i);
            }
        });

        // detect when scroll reach bottom
        productAdapter.setLoadMoreListener(new ProductAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore(int i) {
                // Example: with totalPages 0 and 20 rows, 0 > 20 is false, so the loading row is
                // removed and nothing more is fetched. When i is 0 the row is also removed.
                if (totalPages > productAdapter.getItemCount() && i != 0) {
                    loadPage(i + 1);
                } else {
                    // Without this the loading row added for the next page would stay at the
                    // bottom of the list.
                    productAdapter.removeLoadingItem();
                }
            }
        });


        // Hide progress bar
        setRefreshing(false);

        // Show empty state if no items
        if (items.size() == 0) {
            showEmptyState(true);
        }
    }

    /**
     * Receives cart events from the adapter; only onItemClick does anything, and it re-reads the
     * full cart size from the database instead of adjusting a counter.
     */
    class ProductListener implements BeneficiaryListener {

        @Override
        public void onItemClick(int quantity, String productCode, OfferItem productItem) {
            // Counts rows in the local cart table, so the badge shows the number of cart items,
            // not the sum of their quantities.
            cartCount = cartDatabase.getCartItems().size();
            if (cartCountText != null) {
                cartCountText.setText(String.valueOf(cartCount));
            }
        }

        @Override
        public void onItemChanged(int i, String numberPicker,
                             String productCode, String areCode,
                             String phoneNumber) {

        }

        @Override
        public void onItemSelected(int parentPos, String s, String mobilenumber) {

        }

    }

    /**
     * Orders products by the price of their first price tier, highest first. Each product needs at
     * least one tier with a numeric price, or get(0) or Double.valueOf throws and the sort is
     * aborted.
     */
    public class DescendingPriceComparator implements Comparator<Product> {
        @Override
        public int compare(Product s1, Product s2) {
            Double sp1 = Double.valueOf(s1.getSubItems().get(0).getPrice());
            Double sp2 = Double.valueOf(s2.getSubItems().get(0).getPrice());
            // Comparing sp2 to sp1 reverses the order. Example: s1 at 250 and s2 at 100 gives 100
            // compared with 250 below 0, so it returns -1 and s1 comes first.
            if ((sp2).compareTo(sp1) < 0) {
                return -1;
            } else if ((sp2).compareTo(sp1) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Same rule as the descending comparator, lowest first; it logs both products' rating fields
     * on every comparison.
     */
    public class AscendingPriceComparator implements Comparator<Product> {
        public int compare(Product s1, Product s2) {
            Log.d("pricevalue", "" + s1.rating);
            Log.d("pricevalue1", "" + s2.rating);
            Double sp1 = Double.valueOf(s1.getSubItems().get(0).getPrice());
            Double sp2 = Double.valueOf(s2.getSubItems().get(0).getPrice());
            // Example: s1 at 100 and s2 at 250 returns -1, so the cheaper s1 comes first; equal
            // prices return 0, and Collections.sort keeps their existing order.
            if (sp1.compareTo(sp2) < 0) {
                return -1;
            } else if (sp1.compareTo(sp2) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Orders by subtitle, which fetchProducts fills from product_name. String.compareTo is
     * case-sensitive, so "Zebra" sorts before "apple".
     */
    Comparator<Product> alphabeticalComparator = new Comparator<Product>() {
        public int compare(Product s1, Product s2) {
            return s1.subtitle.compareTo(s2.subtitle);
        }
    };

    /**
     * These labels are both the text shown in the sort sheet and the values matched in the click
     * handler, so renaming one means renaming the other.
     */
    String[] sortOptions = {"Price Low to High", "Price High to Low", "Alphabets"};
    /**
     * Starts matching the first option, so that row is shown highlighted the first time the sheet
     * opens.
     */
    String selectedSort = "Price Low to High";
    BottomSheetDialog sortDialog;
    View sortOptionsView;
    FloatingActionButton sortFab;
    Typeface mediumTypeface;
    Typeface lightTypeface;
    Typeface novaTypeface;

    /**
     * Builds a new sheet and content view on each call, so option rows are added to a fresh layout
     * and never pile up across openings.
     */
    private void showSortOptions() {
        LayoutInflater.from(ActivityCategoryDetails.this).inflate(com.talreza.R.layout.bottom_sheet_plp_sort_options,
                (ViewGroup) findViewById(android.R.id.content), false);
        sortDialog = new BottomSheetDialog(ActivityCategoryDetails.this);
        // This inflated view is the one given to the dialog, and the option rows are added into
        // it.
        sortOptionsView = getLayoutInflater().inflate(com.talreza.R.layout.bottom_sheet_plp_sort_options, null);

        // Dynamically add sort options from array
        for (String sortOption : sortOptions) {
            TextView option = new TextView(ActivityCategoryDetails.this);
            option.setGravity(Gravity.CENTER);
            // These values are raw pixels, so the padding looks smaller on denser screens.
            option.setPadding(20, 20, 20, 20);

            // Reads the theme's selectable background, used as the touch feedback for each option
            // row. The TypedArray must be recycled after its value is read.
            TypedArray outValue = ActivityCategoryDetails.this.obtainStyledAttributes(
                    new int[]{com.talreza.R.attr.selectableItemBackground});
            int resId = outValue.getResourceId(0, 0);
            option.setBackgroundResource(resId);
            outValue.recycle();

            option.setTypeface(lightTypeface);
            option.setTextColor(getResources().getColor(com.talreza.R.color.black));
            option.setText(sortOption);
            // The current choice is shown in the medium font at 18sp; the others use the light
            // font at 16sp.
            if (selectedSort.equalsIgnoreCase(option.getText().toString())) {
                option.setTypeface(mediumTypeface);
                option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else {
                option.setTypeface(lightTypeface);
                option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is stored before sorting, so the next opening of the sheet
                    // highlights it even if no list has loaded yet.
                    selectedSort = option.getText().toString();
                    sortDialog.dismiss();
                    // Before the first successful fetch, products and productAdapter are null and
                    // the choice is stored without sorting.
                    if (selectedSort != null && products != null && productAdapter != null) {

                        if (selectedSort.equals("popularity")) {
                        } else if (selectedSort.equals("Price Low to High")) {

                            // Sorts products in place, the same list object handed to the adapter
                            // in setupProductList, then scrolls to the top so the new first item
                            // is visible.
                            Collections.sort(products, new AscendingPriceComparator());
                            productAdapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                            Log.d("productsize", "" + productList.size());

                        } else if (selectedSort.equals("Price High to Low")) {
                            Collections.sort(products, new DescendingPriceComparator());
                            productAdapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        } else if (selectedSort.equals("Alphabets")) {
                            Collections.sort(products, alphabeticalComparator);
                            productAdapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        } else if (selectedSort.equals("offer")) {

                        }

                    }


                }
            });

            ((LinearLayout) sortOptionsView.findViewById(com.talreza.R.id.linearLayoutSortOptions)).addView(option);
        }
        ImageView sortBack = sortOptionsView.findViewById(com.talreza.R.id.sortBack);

        sortBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortDialog.dismiss();
            }
        });

        sortDialog.setContentView(sortOptionsView);

        // A tap outside the sheet or the back key closes it without changing the sort.
        sortDialog.setCanceledOnTouchOutside(true);
        sortDialog.setCancelable(true);
        sortDialog.show();
    }

    RelativeLayout toolbarLayout;

    String response;
    SessionManager sessionManager;
    String errorMessage;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on request code 1 with RESULT_OK; any other result leaves the list untouched.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                // The returned keys differ from the sheet's labels: "hightolow", "lowtohigh" and
                // "alpha" select the comparators, and other values change nothing.
                sortKey = data.getStringExtra("PRICE_RANGE");
                if (sortKey != null) {
                    if (sortKey.equals("popularity")) {

                    } else if (sortKey.equals("hightolow")) {
                        // Sorts productList in place, then refreshes the adapter and returns to
                        // the top of the list.
                        Collections.sort(productList, new DescendingPriceComparator());
                        productAdapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                        Log.d("productsize", "" + productList.size());

                    } else if (sortKey.equals("lowtohigh")) {
                        Collections.sort(productList, new AscendingPriceComparator());
                        productAdapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                    } else if (sortKey.equals("alpha")) {
                        Collections.sort(productList, alphabeticalComparator);
                        productAdapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                    } else if (sortKey.equals("offer")) {

                    }

                }
            }
        }
    }


    /**
     * Created empty in onCreate; both the result sort and the subtitle copy into productNames read
     * it.
     */
    List<Product> productList;

    /**
     * Toggles the search field open or closed. optionsMenu is saved in onPrepareOptionsMenu, so
     * this needs the menu to have been prepared first.
     */
    @Override
    public boolean onSearchRequested() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            MenuItem item = optionsMenu.findItem(com.talreza.R.id.action_filter_search);
            if (item.isActionViewExpanded()) {
                item.collapseActionView();
            } else {
                item.expandActionView();
            }
        }
        // The framework's search handling still runs after the toggle.
        return super.onSearchRequested();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AppUtils.reloadFlag is a static value shared across screens; "price" asks this screen to
        // redraw its rows once.
        String reloadFlag = AppUtils.reloadFlag;
        if (reloadFlag != null && reloadFlag.equals("price")) {
            productAdapter.notifyDataSetChanged();
            // Cleared after use, so the redraw happens only on the first resume after the flag was
            // set.
            AppUtils.reloadFlag = "";
        }
        // Refreshes the badge whenever the screen returns, for example after items were added
        // elsewhere. A failure here, such as a badge view that is not yet set, is caught and
        // printed so resume continues.
        try {
            cartCount = cartDatabase.getCartItems().size();
            cartCountText.setText(String.valueOf(cartCount));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the refresh spinner as the activity is destroyed.
        setRefreshing(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is handled; returning false for any other item leaves it to default
        // handling.
        if (item.getItemId() != com.talreza.R.id.action_filter_search) {
            return false;
        }
        onSearchRequested();
        return true;
    }

    /**
     * Passes every keystroke and every submit to the adapter's filter. A query typed before the
     * first list arrives finds productAdapter null, and the exception is caught and printed.
     */
    SearchView.OnQueryTextListener querytextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String s) {

            try {
                productAdapter.getFilter().filter(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false lets the SearchView carry out its own default action as well.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            try {
                productAdapter.getFilter().filter(s);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    };

    SearchView searchView;
    private TextView cartCountText;
    ArrayList productNames;
    private int cartCount;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(com.talreza.R.menu.menu_dashboard, menu);
        return true;
    }

    Menu optionsMenu;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Saved here for onSearchRequested, which uses it to find the search item.
        optionsMenu = menu;
        // The cart item uses a custom action view, so taps are caught on its inner count layout
        // instead of through onOptionsItemSelected.
        View cartMenu = menu.findItem(com.talreza.R.id.item_bag).getActionView();
        RelativeLayout badgeLayout = (RelativeLayout) cartMenu.findViewById(com.talreza.R.id.countlayout);
        badgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), StarCeckoutActivity.class);
                startActivity(intent);
            }
        });
        // This check is always true on the platform versions AppCompat supports, so the search
        // view is always configured.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SearchManager searchManager =
                    (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            MenuItem searchActionItem = menu.findItem(com.talreza.R.id.action_filter_search);
            searchView = (SearchView) searchActionItem.getActionView();
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
            // Keeps the search field expanded instead of collapsed to an icon, and lets it take
            // the full toolbar width.
            searchView.setIconifiedByDefault(false);
            searchView.setMaxWidth(Integer.MAX_VALUE);
            // The hint is given as an HTML font tag so it shows in white on the colored toolbar.
            searchView.setQueryHint(Html.fromHtml("<font color = #ffffff>" + "Search..." + "</font>"));
            searchView.setOnQueryTextListener(querytextListener);
        } else {
            //Remove the search menu item if API is lower
            // than Build.VERSION_CODES.HONEYCOMB
            menu.removeItem(com.talreza.R.id.action_filter_search);
        }
        // This method runs each time the menu is prepared, so the listeners above are set again
        // each time.
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Rebuilt on each successful response. This is the list given to the adapter, and the sort
     * sheet reorders it.
     */
    ArrayList<Product> products;

    /**
     * Builds the Product_List request from the session values plus fixed device and admin fields,
     * then parses the reply on the callback. Nothing is sent for the requested page, so each call
     * asks for the same list. A network failure logs, hides the progress dialog and the refresh
     * spinner, and shows the failed state.
     */
    public void fetchProducts() {
        // Each value except type, eDevice and admin_id comes from SessionManager, so the request
        // carries the logged-in user's ids, token and network details.
        HashMap<String, String> hashMap1 = new HashMap<>();
        hashMap1.put("type", "Product_List");
        hashMap1.put("userid", sessionManager.getString("userid"));
        hashMap1.put("eDevice", "ANDROID");
        hashMap1.put("admin_id", "10001");
        hashMap1.put("roleid", sessionManager.getString("roleid"));
        hashMap1.put("token", sessionManager.getString("token"));
        hashMap1.put("network1", sessionManager.getString("network1"));
        hashMap1.put("network2", sessionManager.getString("network2"));
        hashMap1.put("networktype", sessionManager.getString("networktype"));

        Call<Object> call = RestClient
                .getClient()
                .create(ApiService.class).
                        getResponse(hashMap1);

        // Retrofit on Android delivers these callbacks on the main thread, so they can update
        // views directly.
        call.enqueue(new Callback<Object>() {

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                // Log error here since request failed
                Log.d("throwable", "" + throwable);
                ProgressDialogHelper.getInstance().dismiss();
                setRefreshing(false);
                showFailedState(true, "Could not load products. Please try again.");
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> apiResponse) {
                try {

                    // Dismissed before the reply is parsed, so any progress dialog closes whether
                    // the reply succeeds or fails.
                    ProgressDialogHelper.getInstance().dismiss();

                    response = new String();
                    // Each reply replaces products, so a refresh never appends to the old list.
                    products = new ArrayList<Product>();
                    priceTiers = new ArrayList<Product>();

                    // The untyped body is turned back into a JSON string so the AppUtils helpers
                    // and org.json can read it.
                    response = RestClient.getGson().toJson(apiResponse.body());

                    Log.d("stocktrasnfer", "" + response);
                    String action = AppUtils.getJsonValue("Action", response);
                    // "1" marks success; any other value shows the server's message in a dialog
                    // instead of a list.
                    if (action.equals("1")) {
                        try {
                            // Parsing the text as a JSONObject checks that it is a JSON object; if
                            // not, the inner catch ends this reply before anything is shown.
                            new JSONObject(response);
                            JSONArray jsonarray = AppUtils.getJsonArray("data", response);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                Product p = new Product();
                                // Each product gets its own new tier list, so products never share
                                // price tiers.
                                priceTiers = new ArrayList<Product>();

                                // Kept in a field, so after the loop it holds the last product
                                // object read.
                                currentJson = jsonarray.getJSONObject(i);
                                p.setSlug(currentJson.getString("cat_id"));
                                p.setCurrency(currentJson.getString("sub_id"));
                                // product_id must be numeric text; otherwise parseInt throws, the
                                // inner catch ends the loop, and setupProductList is not called
                                // for this reply.
                                p.setQuantity(Integer.parseInt(currentJson.getString("product_id")));
                                p.setSubtitle(currentJson.getString("product_name"));
                                p.setCategory(currentJson.getString("description"));
                                p.setTitle(currentJson.getString("model"));
                                p.setThumbnail(currentJson.getString("brand"));
                                p.setBrand(currentJson.getString("color"));
                                p.setSku(currentJson.getString("review"));
                                p.setStatus(currentJson.getString("warranty"));
                                p.setUrl(currentJson.getString("image1"));
                                p.setDescription(currentJson.getString("image2"));
                                p.setSellerName(currentJson.getString("image3"));
                                p.setVariant(currentJson.getString("category"));
                                // Each product needs a "price" array, and every listed key is
                                // required, because getString throws when a key is missing.
                                JSONArray pricearray = currentJson.getJSONArray("price");
                                for (int j = 0; j < pricearray.length(); j++) {
                                    Product pricetier = new Product();
                                    JSONObject pricejson = pricearray.getJSONObject(j);
                                    pricetier.setSellerName2(pricejson.getString("id"));
                                    pricetier.setOriginalPrice(pricejson.getString("product_id"));
                                    pricetier.setOffer(pricejson.getString("sub_id"));
                                    pricetier.setName(pricejson.getString("from_qty"));
                                    pricetier.setPackSize(pricejson.getString("to_qty"));
                                    // rate becomes the tier's price, which both price comparators
                                    // read from the first tier.
                                    pricetier.setPrice(pricejson.getString("rate"));
                                    pricetier.setDiscount(pricejson.getString("valid_till"));
                                    priceTiers.add(pricetier);
                                }
                                // Tier order follows the server's array, so "first tier" in the
                                // comparators means the first entry the server sent.
                                p.setSubItems(priceTiers);
                                products.add(p);

                            }
                            // Reached only if every product parsed, so a partly parsed reply never
                            // reaches the screen.
                            setupProductList(products);

                        } catch (Exception e) {

                            // A parse failure is only printed; the list, empty view and failed
                            // view are left as they were.
                            e.printStackTrace();
                        }
                    } else {

                        // The server's message becomes the dialog text.
                        errorMessage = AppUtils.getJsonValue("message", response);
                        showErrorDialog();
                    }

                } catch (Exception e) {
                    // Outer catch for failures outside the parse loop, such as a missing Action
                    // value; these are also only printed.
                    e.printStackTrace();
                }

            }
        });
    }

    MessageDialog errorDialog;
    private ProductAdapter productAdapter;
    Product selectedProduct;
    LocalDatabase cartDatabase;

    /**
     * Replaced for each parsed product, so after parsing it holds the last product's tiers.
     */
    List<Product> priceTiers;
    JSONObject currentJson;

    /**
     * Builds a new dialog on each call and stores it in errorDialog, so the confirm button always
     * dismisses the dialog it belongs to.
     */
    public void showErrorDialog() {

        // Built on the activity: a dialog needs an activity window.
        errorDialog = new MessageDialog(ActivityCategoryDetails.this);
        // Shows the message stored from the last failed reply; the title and button text are
        // fixed.
        errorDialog.setTitle("Oops");

        errorDialog.setMessage(errorMessage);
        errorDialog.setButtonText("OK");
        errorDialog.setCallback(new DialogCallback() {
            @Override
            public void onConfirm() {
                errorDialog.dismiss();
            }

        });
        // Shown on top of this activity; the list behind it keeps its current contents.
        errorDialog.show();
    }

}
