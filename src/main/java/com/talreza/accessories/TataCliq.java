/*
 * Shows a product detail screen for a Product passed in the launching intent. The screen has an
 * image pager with dot indicators sized to a fixed aspect ratio, spec texts, a star rating and a
 * two-column grid of price slabs. Each slab is a sub item whose name, pack size and price are
 * parsed as minimum quantity, maximum quantity and unit price. Buy Now stores the first slab in
 * the local cart and opens checkout. Add to Cart opens a popup where the quantity is matched
 * against the slabs: the ladder loops write the suggested next tier into the tier fields, and the
 * apply and checkout handlers read them.
 */
package com.talreza.accessories;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.adapters.ProductImagePagerAdapter;
import app.cart.AppBarOffsetRunnable;
import app.cart.CartItem;
import app.cart.LocalDatabase;
import app.cart.Product;
import app.cart.SuggestedPriceAdapter;
import prefs.SessionManager;

import com.talreza.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The activity is its own listener for app bar offset changes, and for focus and editor actions on
 * the popup's quantity field; the focus and editor callbacks do nothing of their own.
 */
public class TataCliq extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener , View.OnFocusChangeListener, TextView.OnEditorActionListener {
    /**
     * Copies of the current slab's min and max, written on every pass of each slab loop; no shown
     * code reads them.
     */
    int rangeMaxQty = 0;
    int rangeMinQty = 0;
    /**
     * tierMinQty, tierMaxQty and tierPrice hold the slab offered in the ladder text, which the
     * apply button loads. Checkout reuses tierPrice for the chosen slab's price, with
     * selectedMinQty and selectedMaxQty as that slab's bounds.
     */
    String tierMinQty,tierMaxQty,tierPrice,selectedMinQty,selectedMaxQty;
    /**
     * Holds CircleItem records added through addObserver; created in onCreate and lazily in
     * addObserver.
     */
    private List<Object> observers;
    /**
     * Image URLs from splitting joinedImages on commas; its length sets how many indicator dots
     * and pager pages there are.
     */
    String[] imageUrls;
    EditText quantityInput;
    AppCompatTextView modelNumberValue;
    TextView minOrderText, priceRangeText, checkoutButton, priceLadderText, applyText, bottomPriceText;
    /**
     * The slab list used by the popup, set from product.getSubItems() each time the popup opens;
     * each entry's name and pack size must parse as ints.
     */
    List<Product> priceSlabs;
    /**
     * Read by updateHeaderStyle: while true, the toolbar keeps the primary colour style whatever
     * the scroll offset.
     */
    public boolean headerBarActive = true;
    String primaryImage;
    /**
     * Scratch min and max of the slab being examined, overwritten on each pass of every slab loop.
     */
    int minQty = 0;
    int maxQty = 0;
    /**
     * Recomputed from the cart database on each Buy Now or checkout click, before it is tested.
     */
    private boolean alreadyInCart = false;
    AppCompatTextView detailText;
    TextView mopText;
    String joinedImages;
    Product product;
    RecyclerView packTypeList;
    ImageView decButton,incButton,skuImage,closeButton;
    AppCompatTextView descriptionTitle, detailsTitle,jackSupportedValue,frequencyValue,color1Value,descriptionLabel,sensitivityValue,brandNameValue,colorValue,warrantyValue;
    PopupWindow popupWindow;
    String secondaryImage;
    RelativeLayout ratingLayout;
    CollapsingToolbarLayout collapsingToolbar;
    ViewPager imagePager;
    TextView brandNameText, ratingText;
    LinearLayout starsLayout;
    AppCompatTextView buyNowButton, addToCartButton;
    String tertiaryImage;
    AppCompatTextView toolbarTitle;
    Toolbar toolbar;
    List<Product> packList;
    LinearLayout skuContainer;
    SessionManager appConfig;
    LocalDatabase cartDb;

    /**
     * Immutable record of a page indicator: how many pages, the dot views, and the colour resource
     * ids for unselected and selected dots.
     */
    class CircleItem {
        final int activeColorRes;
        final TextView[] dotViews;
        final int inactiveColorRes;
        final int pageCount;

        CircleItem(int pageCount, TextView[] dotViews, int inactiveColorRes, int activeColorRes) {
            this.pageCount = pageCount;
            this.dotViews = dotViews;
            this.inactiveColorRes = inactiveColorRes;
            this.activeColorRes = activeColorRes;
        }
    }

    /**
     * Half-open range test, min inclusive and max exclusive: isInRange(10, 10, 50) is true,
     * isInRange(50, 10, 50) is false. Callers that want an inclusive max pass max + 1.
     */
    public static boolean isInRange(int value, int min, int max) {
        return (value >= min && value < max);
    }
    /**
     * Appends five star images to starsLayout without clearing it, so each call adds five more.
     * The rating is rounded with Math.round, so 3.5 fills four stars and leaves one outlined;
     * anything at or above 4.5 fills all five, and anything below 0.5 fills none.
     */
    public static void showRatingStars(Context context, LinearLayout starsLayout, float rating) {
        int filledStarCount = Math.round(rating);
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(i < filledStarCount ? R.drawable.ic_star_fill : R.drawable.ic_star_outline);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(0, 0, 5, 0);
            starsLayout.addView(star, params);
        }}
    /**
     * One-shot layout listener that sets the pager's height from its measured width. Waiting for a
     * global layout is what makes getWidth() non-zero.
     */
    class PagerSizer implements ViewTreeObserver.OnGlobalLayoutListener {
        final double aspectRatio;
        final ViewPager pager;

        PagerSizer(ViewPager vp, double ratio1) {
            this.pager = vp;
            this.aspectRatio = ratio1;
        }

        /**
         * Width 1080 with ratio 1.3 gives a height of (int)(float)1404.0 = 1404. The listener
         * removes itself after one run, because setting new layout params triggers another layout
         * pass that would otherwise call it again.
         */
        @Override
        public void onGlobalLayout() {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int width = this.pager.getWidth();
            double widthValue = (double) width;
            double ratio = this.aspectRatio;
            lp.width = width;
            lp.height = (int) ((float) (widthValue * ratio));
            this.pager.setLayoutParams(lp);
            this.pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Registers a PagerSizer on the view_pager view; the resize happens at the next layout, not
     * during this call.
     */
    public void setPagerHeightRatio( double ratio) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new PagerSizer(viewPager, ratio));
    }

    /**
     * Picks one of three toolbar styles. With headerBarActive set, it uses the primary style and
     * returns early. Otherwise it uses the primary style only when the bar is fully collapsed
     * (|offset| equals the total scroll range), and the light grey style with a black title and
     * bag icon in any other position. All exceptions are swallowed, including the one raised when
     * bagMenuItem is still null because the options menu has not been created yet.
     */
    public void updateHeaderStyle(int verticalOffset, AppBarLayout appBarLayout) {
        if (!isFinishing()) {
            try {
                if (this.headerBarActive) {
                    this.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorPrimary));
                    this.toolbar.getContext().setTheme(R.style.HeaderBar);
                    this.toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
                    this.toolbarTitle.setTextColor(getResources().getColor(R.color.white));
                    bagMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_bag_icon_white));
                    return;
                } else if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    this.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorPrimary));
                    this.toolbar.getContext().setTheme(R.style.HeaderBar);
                    this.toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
                    this.toolbarTitle.setTextColor(getResources().getColor(R.color.white));
                    bagMenuItem.setIcon(getResources().getDrawable(R.drawable.ic_bag_icon_white));
                } else {
                    this.collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.colorWhiteF5));
                    this.toolbar.setBackgroundColor(getResources().getColor(R.color.grey_200));
                    toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
                    this.toolbarTitle.setTextColor(getResources().getColor(R.color.white));
                    // The white title colour set just above is immediately replaced by black in
                    // this branch.
                    MenuItem bagItem = bagMenuItem;
                    this.toolbarTitle.setTextColor(getResources().getColor(R.color.black));
                    bagItem.setIcon(getResources().getDrawable(R.drawable.ic_bag_icon_black));
                }
                Rect rect = new Rect();
                findViewById(R.id.scrollView).getHitRect(rect);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Lazily creates the list so the method works even if called before onCreate assigns
     * observers.
     */
    public void addObserver(CircleItem observer) {
        if (this.observers == null) {
            this.observers = new ArrayList();
        }
        this.observers.add(observer);
    }

    /**
     * Needs an intent extra "fullproductvalue" holding a Product that has at least one sub item,
     * since the first slab is read directly for the price text; the three image extras are
     * optional strings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        this.observers = new ArrayList();
        this.imagePager = (ViewPager) findViewById(R.id.view_pager);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Replaced by the product's own sub-item list when extras are present; this empty list is
        // the fallback for the slab grid.
        packList=new ArrayList<>();
        cartDb = new LocalDatabase(this);
        setSupportActionBar(this.toolbar);
        appConfig = new SessionManager(getApplicationContext());
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        this.toolbarTitle = (AppCompatTextView) findViewById(R.id.toolbar_title);
        this.brandNameText = (TextView) findViewById(R.id.text_brand_name);
        this.starsLayout=(LinearLayout) findViewById(R.id.starsLayout);
        this.descriptionTitle = (AppCompatTextView) findViewById(R.id.textTitle);
        this.descriptionLabel = (AppCompatTextView) findViewById(R.id.textTitle1);
        this.detailsTitle = (AppCompatTextView) findViewById(R.id.textTitle2);
        this.mopText = (TextView) findViewById(R.id.text_mop);
        this.ratingText = (TextView) findViewById(R.id.ratingText);
        this.detailText = (AppCompatTextView) findViewById(R.id.textDetail);
        ratingLayout=(RelativeLayout)findViewById(R.id.ratingLayout);
        this.modelNumberValue = (AppCompatTextView) findViewById(R.id.modelnumvalue);
        this.jackSupportedValue = (AppCompatTextView) findViewById(R.id.jacksupportedvalue);
        this.frequencyValue = (AppCompatTextView) findViewById(R.id.frequencyvalue);
        this.sensitivityValue = (AppCompatTextView) findViewById(R.id.sensitivityvalue);
        this.color1Value = (AppCompatTextView) findViewById(R.id.color1value);
        this.colorValue = (AppCompatTextView) findViewById(R.id.colorvalue);
        this.warrantyValue = (AppCompatTextView) findViewById(R.id.warrantyvalue);
        this.brandNameValue = (AppCompatTextView) findViewById(R.id.brandnamevalue);
        this.packTypeList=(RecyclerView)findViewById(R.id.prodcutpacktype);
       this.buyNowButton=(AppCompatTextView) findViewById(R.id.textViewBuyNow);
       this.addToCartButton=(AppCompatTextView) findViewById(R.id.textViewAddToCart);
        priceSlabs = new ArrayList<>();
        // setSupportActionBar must already have run, otherwise getSupportActionBar() would have no
        // toolbar to return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.htab_collapse_toolbar);
        if (getIntent().getExtras() != null) {
            // The Product arrives serialized in the intent and is reused later, both for the
            // review screen and for every cart write.
            product = (Product) getIntent().getSerializableExtra("fullproductvalue");
            packList =product.getSubItems();
            this.primaryImage = getIntent().getStringExtra("productimage");
            this.secondaryImage = getIntent().getStringExtra("productimage1");
            this.tertiaryImage = getIntent().getStringExtra("productimage2");


        }
        // String concatenation turns a missing extra into the literal text "null". split then
        // drops trailing empty strings, so "a,b," yields two URLs, not three. A URL that itself
        // contains a comma would be split into extra entries.
        joinedImages = (((primaryImage + "," + secondaryImage) + ",") + tertiaryImage);
        imageUrls = joinedImages.split(",");
        Typeface lightFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/light.ttf");
        Typeface regularFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/regular.ttf");
        // This typeface is created but not kept.
        Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/nova_bold.ttf");
        Typeface mediumFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/medium.ttf");
        this.brandNameText.setTypeface(mediumFont);
        this.colorValue.setTypeface(mediumFont);
        this.brandNameValue.setTypeface(mediumFont);
        // The spec views are filled from product getters whose names differ from the labels they
        // fill: the subtitle goes into the brand text, the brand into the colour value, the
        // thumbnail into the brand-name value, and the status into the warranty value.
        brandNameText.setText(product.getSubtitle());
            colorValue.setText(product.getBrand());
            sensitivityValue.setTypeface(mediumFont);
            warrantyValue.setTypeface(mediumFont);
            jackSupportedValue.setTypeface(mediumFont);
            brandNameValue.setText(product.getThumbnail());
            mopText.setTypeface(mediumFont);
            warrantyValue.setText(product.getStatus());
            // Shows the first slab as "min-maxPcs  ₹price"; for a slab named "10" with pack size
            // "49" and price "120" this prints "10-49Pcs  ₹120". get(0) requires a non-empty
            // sub-item list.
            mopText.setText(product.getSubItems().get(0).getName() + "-" + product.getSubItems().get(0).getPackSize() + "Pcs  ₹" + product.getSubItems().get(0).getPrice());

        this.descriptionLabel.setTypeface(regularFont);
        this.descriptionTitle.setTypeface(regularFont);
        this.descriptionTitle.setText("PRODUCT DESCRIPTION");
        this.descriptionTitle.setAllCaps(true);
        this.detailsTitle.setTypeface(regularFont);
        this.descriptionLabel.setAllCaps(true);
        this.detailsTitle.setAllCaps(true);
        // Clears any dots left from an earlier layout, then adds one bullet TextView per image
        // URL, so dot i matches page i.
        LinearLayout pager_indicator = (LinearLayout) findViewById(R.id.dotsLayout);
        pager_indicator.removeAllViews();
        final TextView[] dots = new TextView[this.imageUrls.length];
        for (int i = 0; i < this.imageUrls.length; i++) {
            dots[i] = new TextView(getBaseContext());
            dots[i].setTextSize(36.0f);
            dots[i].setTypeface(mediumFont);
            dots[i].setText("\u2022");
            dots[i].setTextColor(getResources().getColor(R.color.colorGreyE2));
            pager_indicator.addView(dots[i]);
        }
        // Pager height becomes 1.3 times its width once it has been laid out.
        setPagerHeightRatio(1.3d);
        final int NUM_PAGES = imageUrls.length;
        this.imagePager.setAdapter(new ProductImagePagerAdapter(this, this.imageUrls));
        this.imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Recolours every dot on each page change, black for the selected index and grey for
            // the rest, so no earlier selection is left highlighted.
            @Override
            public void onPageSelected(int position) {
                int i = 0;
                while (i < imageUrls.length) {
                    int colorRes;
                    TextView textView = dots[i];
                    Resources resources = TataCliq.this.getResources();
                    if (position == i) {
                        colorRes = R.color.black;
                    } else {
                        colorRes = R.color.colorGreyE2;
                    }
                    textView.setTextColor(resources.getColor(colorRes));
                    i++;
                }
            }
        });

        // The page listener does not fire for the initial page, so dot 0 is highlighted here by
        // hand.
        if (this.imageUrls.length > 0) {
            dots[0].setTextColor(getResources().getColor(R.color.black));
        }
        modelNumberValue.setTypeface(mediumFont);
        frequencyValue.setTypeface(mediumFont);
        detailText.setTypeface(lightFont);
        detailText.setText(product.getCategory());
        modelNumberValue.setText(product.getTitle());
        // Two-column vertical grid listing each slab from packList.
        GridLayoutManager g = new GridLayoutManager(getApplicationContext(),2,LinearLayoutManager.VERTICAL,false);
        packTypeList.setLayoutManager(g);
        SuggestedPriceAdapter suggestedPriceAdapter = new SuggestedPriceAdapter(getApplicationContext(), packTypeList, packList, "");
        packTypeList.setAdapter(suggestedPriceAdapter);

        ((AppBarLayout) findViewById(R.id.htab_appbar)).addOnOffsetChangedListener(this);
        // Records the indicator state built above; page selection is driven by the anonymous
        // listener, not by this record.
        addObserver(new CircleItem(NUM_PAGES, dots, R.color.colorGreyE2, R.color.black));
        // The rating comes from product.getSku() parsed as a float; a value that is not numeric
        // throws NumberFormatException here and ends onCreate.
        showRatingStars( getApplicationContext(),
                starsLayout,
                Float.valueOf(product.getSku()));
        // MessageFormat formats the float with the default locale, e.g. 4.5 becomes "Rating
        // 4.5/5".
        ratingText.setText(MessageFormat.format("Rating {0}/5", Float.valueOf(product.getSku())));
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkuPopup();

            }
        });
        ratingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same Product on to the review screen under the same extra key.
                Intent i=new Intent(getApplicationContext(),WriteReviewActivity.class);
                i.putExtra("fullproductvalue",product);
                startActivity(i);
            }
        });
        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cart rows are looked up by the value of product.getQuantity(), which serves as
                // the product id in every cart call here.
                CartItem cartItem = cartDb.getCartItemByProductId(product.getQuantity());
                alreadyInCart = (cartItem != null);
                // The full slab list is stored with the cart row as a Gson JSON string, so the
                // cart can see every tier and not only the chosen one.
                String productValue = new Gson().toJson(product.getSubItems());
                // Buy Now never changes an existing row; it only shows a toast and stays on this
                // screen.
                if (alreadyInCart) {
                    Toast.makeText(getApplicationContext(), "Already Added in Cart", Toast.LENGTH_SHORT).show();
                } else {
                    // A new row takes the first slab: its minimum quantity (the name parsed as
                    // int), its price, and a label such as "10-49Pcs". The name and price must
                    // parse, or the click throws before anything is inserted.
                    CartItem newCartItem = new CartItem(
                            product.getQuantity(),
                            product.getSubtitle(),
                            product.getUrl(),
                            Integer.valueOf(Integer.parseInt(product.getSubItems().get(0).getName())),
                            null,
                            Double.valueOf(Double.parseDouble(product.getSubItems().get(0).getPrice())),
                            Long.valueOf(System.currentTimeMillis()),
                            product.getSubItems().get(0).getName() + "-" + product.getSubItems().get(0).getPackSize() + "Pcs",
                            productValue,
                            product.getThumbnail(),
                            product.getTitle(),
                            product.getBrand()
                    );
                    cartDb.insertCartItem(newCartItem);
                    // Checkout opens only after a new row is inserted, not when the item was
                    // already in the cart.
                    Intent i = new Intent(getApplicationContext(), StarCeckoutActivity.class);
                    startActivity(i);
                    // Navigate to checkout or cart activity
                }
            }
        });
    }

    /**
     * Null until onCreateOptionsMenu runs; updateHeaderStyle relies on its catch block to absorb
     * that case.
     */
    MenuItem bagMenuItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        // Inflates menu_pdp and keeps the bag item so updateHeaderStyle can swap its icon between
        // the white and black versions.
        getMenuInflater().inflate(R.menu.menu_pdp, menu);
        bagMenuItem = menu.findItem(R.id.item_bag);
        return true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the IME Done action to the default EditText handling.
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Compares with the id of the badge layout inside the bag item's action view.
        if (item.getItemId() == R.id.countlayout) {
            Intent i = new Intent(getApplicationContext(), StarCeckoutActivity.class);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clicks on a custom action view are not delivered through onOptionsItemSelected, so the
        // badge gets its own listener. It is attached again each time the menu is prepared,
        // replacing the earlier one.
        RelativeLayout badgeLayout = (RelativeLayout) menu.findItem(R.id.item_bag).getActionView();
        final RelativeLayout countLayout = (RelativeLayout) badgeLayout.findViewById(R.id.countlayout);
        countLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), StarCeckoutActivity.class);
                startActivity(i);
            }
        });
        return super.onPrepareOptionsMenu(menu);

    }
    /**
     * The restyling work is posted to the app bar's message queue as an AppBarOffsetRunnable, so
     * it runs after the current scroll callback returns, not inside it.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        appBarLayout.post(new AppBarOffsetRunnable(this, verticalOffset, appBarLayout));

    }

    /**
     * Builds a new popup on each call and repoints the popup view fields at it. The quantity
     * starts at the first slab's minimum, and the ladder text suggests the next slab. The buttons
     * adjust the quantity, apply the suggested tier, or write the cart row.
     */
    public void showSkuPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.activity_sku_buy_now, null);
        closeButton=(ImageView) popupView.findViewById(R.id.v_sku_closed);
        skuImage=(ImageView) popupView.findViewById(R.id.iv_sku_product);
        minOrderText=(TextView) popupView.findViewById(R.id.tv_sku_product_min_order_num);
        priceLadderText=(TextView)popupView.findViewById(R.id.tv_detail_bottom_price_ladder);
        bottomPriceText=(TextView)popupView.findViewById(R.id.tv_sku_product_bottom_price);
        applyText=(TextView) popupView.findViewById(R.id.tv_detail_bottom_apply);
        priceRangeText=(TextView) popupView.findViewById(R.id.tv_sku_product_range);
        checkoutButton=(TextView) popupView.findViewById(R.id.checkoutButton);
        skuContainer=(LinearLayout)popupView.findViewById(R.id.ll_sku_container);

        // Refreshes the slab list from the product each time the popup opens.
        priceSlabs=product.getSubItems();
        // Full-screen and focusable, so the quantity field can receive keyboard input while the
        // popup is showing.
        this.popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        this.popupWindow.getContentView().setFocusableInTouchMode(true);
        this.popupWindow.getContentView().setFocusable(true);
        // Gravity value 17 equals Gravity.CENTER; with a full-screen size the popup covers the
        // window.
        this.popupWindow.showAtLocation(skuContainer, 17, 0, 0);
        this.quantityInput = (EditText) findViewById(R.id.txtInBasket);
        decButton = (ImageView) popupView.findViewById(R.id.viewDecBasketQty);
        decButton.setImageResource(R.drawable.bg_num_left_button);
        incButton = (ImageView) popupView.findViewById(R.id.viewIncBasketQty);
        incButton.setImageResource(R.drawable.bg_num_right_button);
        // This lookup in the popup's own view replaces the activity-level lookup above, so every
        // later use of quantityInput refers to the popup's field.
        quantityInput = (EditText) popupView.findViewById(R.id.txtInBasket);
            // Accepts whole numbers only, as every later read uses Integer.parseInt; the click
            // handlers ignore an empty field.
            this.quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // setSingleLine(true) below limits input to one line, which overrides this max-lines
        // value.
        this.quantityInput.setMaxLines(9);
        this.quantityInput.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.dimen_standard_s20));
        this.quantityInput.setLines(1);
        this.quantityInput.setSingleLine(true);
        this.quantityInput.setMinWidth(getResources().getDimensionPixelSize(R.dimen.dimen_standard_s14));
        this.quantityInput.setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_standard_s1), 0, getResources().getDimensionPixelSize(R.dimen.dimen_standard_s1), 0);
        this.quantityInput.setGravity(Gravity.CENTER);
        this.quantityInput.setOnFocusChangeListener(this);
        this.quantityInput.setTextColor(getApplicationContext().getResources().getColorStateList(R.color.color_disable_n2_2_enable_n2_4));
        this.quantityInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(R.dimen.font_size_standard_body1));
        this.quantityInput.setBackgroundResource(R.drawable.bg_num_input);
        this.quantityInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.quantityInput.setOnEditorActionListener(this);
        // The image URL is the session's "domain" value plus "/images/products/" plus
        // product.getUrl().
        Glide.with(getApplicationContext())
                .load(appConfig.getString("domain")+"/images/products/" + product.getUrl())
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(skuImage);
        // Price range text goes from the last slab's price to the first slab's. For slab prices
        // 120, 100 and 90 it reads "₹90-₹120/Pair".
        StringBuilder sb = new StringBuilder();
        sb.append("₹");
        sb.append(product.getSubItems().get(product.getSubItems().size() - 1).getPrice());
        sb.append("-");
        sb.append("₹");
        sb.append(product.getSubItems().get(0).getPrice());
        sb.append("/Pair");
        String price = sb.toString();
        incButton.setImageResource(R.drawable.bg_num_right_button);
        minOrderText.setText("Min Order :"+product.getSubItems().get(0).getName());
        bottomPriceText.setText("Price:₹ "+product.getSubItems().get(0).getPrice());
        priceRangeText.setText(price);
        // The quantity starts at the first slab's minimum, so the ladder loop below runs against
        // that value.
        quantityInput.setText(product.getSubItems().get(0).getName());
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        TextView cancelButton =  (TextView)popupView.findViewById(R.id.cancelbutton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Sets the initial ladder suggestion. The loop has no break, so a later matching slab
        // overwrites an earlier one. A slab's max is exclusive here: a quantity equal to the max
        // matches nothing in that slab.
        if(priceSlabs!=null) {

            if (priceSlabs.size() > 0) {

                // Example with slabs (10,49,₹120), (50,99,₹100) and (100,500,₹90) and quantity 10.
                // At i=0, 10 lies in [10,49) and slab 1 exists, so it suggests "Buy 50Pairs ... ₹
                // 100" and tierMinQty becomes "50". At i=1 and i=2 nothing matches, so that
                // suggestion stays.
                for (int i = 0; i < priceSlabs.size(); i++) {
                    priceSlabs.get(i).getName();
                    priceSlabs.get(i).getPackSize();
                    priceSlabs.get(i).getPrice();
                    minQty = Integer.parseInt(priceSlabs.get(i).getName());
                    maxQty = Integer.parseInt(priceSlabs.get(i).getPackSize());
                    rangeMinQty = Integer.parseInt(priceSlabs.get(i).getName());
                    rangeMaxQty = Integer.parseInt(priceSlabs.get(i).getPackSize());

                    // A quantity above the last slab's max suggests the last slab itself.
                    if (Integer.parseInt(quantityInput.getText().toString()) > Integer.parseInt(priceSlabs.get(priceSlabs.size() - 1).getPackSize())) {
                        priceLadderText.setText("Buy " + priceSlabs.get(priceSlabs.size() - 1).getName() + "Pairs and recieve a reduced price of ₹ "+priceSlabs.get(priceSlabs.size() - 1).getPrice());
                        tierPrice = String.valueOf(priceSlabs.get(priceSlabs.size() - 1).getPrice());
                        tierMinQty = String.valueOf(priceSlabs.get(priceSlabs.size() - 1).getName());
                        tierMaxQty = String.valueOf(priceSlabs.get(priceSlabs.size() - 1).getPackSize());
                    } else if (minQty == maxQty) {

                        if (i + 1 < priceSlabs.size() && isInRange(Integer.parseInt(quantityInput.getText().toString()), Integer.parseInt(priceSlabs.get(i).getName()), Integer.parseInt(priceSlabs.get(i + 1).getName()))) {
                            tierMinQty = String.valueOf(priceSlabs.get(i + 1).getName());
                            tierMaxQty= String.valueOf(priceSlabs.get(i + 1).getPackSize());
                            tierPrice = String.valueOf(priceSlabs.get(i + 1).getPrice());
                            priceLadderText.setText("Buy " + priceSlabs.get(i + 1).getName() + "Pairs and recieve a reduced price of ₹ "+priceSlabs.get(i + 1).getPrice());

                        }


                    } else if (i + 1 < priceSlabs.size() && isInRange(Integer.parseInt(quantityInput.getText().toString()),
                            minQty, maxQty)) {
                        tierMinQty = String.valueOf(priceSlabs.get(i + 1).getName());
                        tierMaxQty = String.valueOf(priceSlabs.get(i + 1).getPackSize());
                        tierPrice = String.valueOf(priceSlabs.get(i + 1).getPrice());
                        priceLadderText.setText("Buy " + priceSlabs.get(i + 1).getName() + "Pairs and recieve a reduced price of ₹ "+priceSlabs.get(i + 1).getPrice());

                    }
                }

            }
        }
            // Lowers the quantity by one but never below 1: from 1 the decrement gives 0, which is
            // not written back. Neither button recomputes the ladder or the price text.
            decButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (quantityInput.getText().toString().isEmpty()) {
                        return;
                    }
                    int qty = Integer.parseInt(quantityInput.getText().toString());
                    qty--;
                    if (qty > 0) {
                        quantityInput.setText(String.valueOf(qty));
                    }
                }
            });
            // Increments without any upper bound.
            incButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (quantityInput.getText().toString().isEmpty()) {
                        return;
                    }
                    int qty = Integer.parseInt(quantityInput.getText().toString());
                    qty++;
                    quantityInput.setText(String.valueOf(qty));
                }


            });
            // Works out which slab the typed quantity falls in, then writes or updates the cart
            // row with that quantity, the slab price and a "min-max" label. The progress dialog is
            // dismissed 1000 ms after the cart calls return.
            checkoutButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (quantityInput.getText().toString().isEmpty()) {
                        return;
                    }
                    // The database check runs on every click, so a second checkout for the same
                    // product takes the update branch.
                    CartItem cartItem = cartDb.getCartItemByProductId(product.getQuantity());
                    alreadyInCart = (cartItem != null);
                    // Shown before the slab matching begins; dismissed only by the delayed
                    // runnable below.
                    final ProgressDialog progress = new ProgressDialog(TataCliq.this);
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.getWindow().setGravity(Gravity.CENTER);
                    progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    progress.setIndeterminate(false);
                    progress.show();
                    if(priceSlabs!=null) {
                        if (priceSlabs.size() > 0) {
                            // Chooses the tier whose price is stored. con1 (above the last slab's
                            // max, or inside [last min, last max]) takes the last slab and stops
                            // the loop. con2 and con4 select slab i itself and keep looping, so
                            // the last slab that matches wins. If nothing matches, the first slab
                            // is used.
                            tierPrice = null;
                            for (int i = 0; i < priceSlabs.size(); i++) {
                                boolean con1 = false;
                                boolean con2 = false;
                                boolean con4 = false;

                                priceSlabs.get(i).getName();
                                priceSlabs.get(i).getPackSize();
                                priceSlabs.get(i).getPrice();
                                minQty = Integer.parseInt(priceSlabs.get(i).getName());
                                maxQty = Integer.parseInt(priceSlabs.get(i).getPackSize());
                                rangeMinQty = Integer.parseInt(priceSlabs.get(i).getName());
                                rangeMaxQty = Integer.parseInt(priceSlabs.get(i).getPackSize());

                                // With the example slabs: quantity 600 sets con1 at i=0 (600 >
                                // 500) and takes ₹90; quantity 100 sets con1 through the inclusive
                                // range [100, 501). Quantity 60 sets con4 at i=1 and takes ₹100.
                                // Quantity 49 matches nothing and falls back to slab 0 at ₹120.
                                if (Integer.parseInt(quantityInput.getText().toString()) > Integer.parseInt(priceSlabs.get(priceSlabs.size() - 1).getPackSize())) {
                                    con1 = true;
                                } else if (isInRange(Integer.parseInt(quantityInput.getText().toString()), Integer.parseInt(priceSlabs.get(priceSlabs.size() - 1).getName()), Integer.parseInt(priceSlabs.get(priceSlabs.size() - 1).getPackSize()) + 1)) {
                                    con1 = true;
                                } else if (minQty == maxQty) {

                                    if (i + 1 < priceSlabs.size() && isInRange(Integer.parseInt(quantityInput.getText().toString()), Integer.parseInt(priceSlabs.get(i).getName()), Integer.parseInt(priceSlabs.get(i + 1).getName()))) {
                                        con2 = true;
                                    } else if (isInRange(Integer.parseInt(quantityInput.getText().toString()), minQty, maxQty)) {
                                        selectedMinQty = String.valueOf(priceSlabs.get(i).getName());
                                        selectedMaxQty = String.valueOf(priceSlabs.get(i).getPackSize());
                                        tierPrice = String.valueOf(priceSlabs.get(i).getPrice());
                                    }


                                } else if (isInRange(Integer.parseInt(quantityInput.getText().toString()), minQty, maxQty)) {
                                    con4 = true;
                                }

                                if (con1) {
                                    selectedMinQty = String.valueOf(priceSlabs.get(priceSlabs.size() - 1).getName());
                                    selectedMaxQty = String.valueOf(priceSlabs.get(priceSlabs.size() - 1).getPackSize());
                                    tierPrice = String.valueOf(priceSlabs.get(priceSlabs.size() - 1).getPrice());
                                    priceLadderText.setText("Buy " + priceSlabs.get(priceSlabs.size() - 1).getName() + " Pairs and recieve a reduced price of ₹ "+priceSlabs.get(priceSlabs.size() - 1).getPrice());
                                    Log.d("con1", "sds");
                                    break;
                                } else if (con2) {

                                    selectedMinQty = String.valueOf(priceSlabs.get(i).getName());
                                    selectedMaxQty = String.valueOf(priceSlabs.get(i).getPackSize());
                                    tierPrice = String.valueOf(priceSlabs.get(i).getPrice());

                                    Log.d("con2", "sds");
                                } else if (con4) {

                                    selectedMinQty = String.valueOf(priceSlabs.get(i).getName());
                                    selectedMaxQty = String.valueOf(priceSlabs.get(i).getPackSize());
                                    tierPrice = String.valueOf(priceSlabs.get(i).getPrice());

                                    Log.d("con4", "sds");
                                }


                            }
                            if (tierPrice == null) {
                                selectedMinQty = String.valueOf(priceSlabs.get(0).getName());
                                selectedMaxQty = String.valueOf(priceSlabs.get(0).getPackSize());
                                tierPrice = String.valueOf(priceSlabs.get(0).getPrice());
                            }


                        }



                    }
                    // Stores the whole slab list as JSON with the row, as Buy Now does.
                    String productValue = new Gson().toJson(product.getSubItems());
                    // Both branches build the same CartItem. The quantity is the typed value, not
                    // the slab minimum, and the label is built from selectedMinQty and
                    // selectedMaxQty, e.g. "50-99".
                    if (alreadyInCart) {
                        CartItem newCartItem = new CartItem(
                                product.getQuantity(),
                                product.getSubtitle(),
                                product.getUrl(),
                                Integer.valueOf(Integer.parseInt(quantityInput.getText().toString())),
                                null,
                                Double.valueOf(Double.parseDouble(tierPrice)),
                                Long.valueOf(System.currentTimeMillis()),
                                selectedMinQty+"-"+selectedMaxQty,
                                productValue,
                                product.getThumbnail(),
                                product.getTitle(),
                                product.getBrand()
                        );
                        // An existing row is only updated, keyed by the same product id as the
                        // lookup.
                        cartDb.updateCartItem(newCartItem);

                    } else {
                        CartItem newCartItem = new CartItem(
                                product.getQuantity(),
                                product.getSubtitle(),
                                product.getUrl(),
                                Integer.valueOf(Integer.parseInt(quantityInput.getText().toString())),
                                null,
                                Double.valueOf(Double.parseDouble(tierPrice)),
                                Long.valueOf(System.currentTimeMillis()),
                                selectedMinQty+"-"+selectedMaxQty,
                                productValue,
                                product.getThumbnail(),
                                product.getTitle(),
                                product.getBrand()
                        );
                        // For an item not yet in the cart, this calls update and then insert with
                        // the same CartItem.
                        cartDb.updateCartItem(newCartItem);
                        cartDb.insertCartItem(newCartItem);
                    }
                    // Handler() with no arguments binds to the main looper because this runs in a
                    // click callback, so the dismiss and the toast run on the UI thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            Toast.makeText(getApplicationContext(), "Added to Cart", Toast.LENGTH_LONG).show();
                        }
                    }, 1000);
                }
            });
            // Loads the suggested tier: the quantity becomes tierMinQty and the price text shows
            // tierPrice. The loop then recomputes the suggestion so the ladder text offers the
            // following slab.
            applyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The quantity must be set before the loop, because every branch below parses
                    // the new value.
                    quantityInput.setText(String.valueOf(tierMinQty));
                    bottomPriceText.setText("Price:₹ "+tierPrice);
                    if(priceSlabs!=null){
                    if (priceSlabs.size() > 0) {

                        // With the example slabs, after applying "50": i=0 matches nothing; at
                        // i=1, 50 lies in [50,99), so it suggests slab 2, "Buy 100 Pairs ... ₹
                        // 90", and breaks. The price text keeps the applied ₹100.
                        for (int i = 0; i < priceSlabs.size(); i++) {

                            priceSlabs.get(i).getName();
                            priceSlabs.get(i).getPackSize();
                            priceSlabs.get(i).getPrice();
                            minQty = Integer.parseInt(priceSlabs.get(i).getName());
                            maxQty = Integer.parseInt(priceSlabs.get(i).getPackSize());
                            rangeMinQty = Integer.parseInt(priceSlabs.get(i).getName());
                            rangeMaxQty = Integer.parseInt(priceSlabs.get(i).getPackSize());

                            // Here the last slab's max is exclusive again: a quantity inside [last
                            // min, last max) or above last max selects the last slab. This branch
                            // does not break, so later passes repeat it.
                            if (Integer.parseInt(quantityInput.getText().toString()) > Integer.parseInt(priceSlabs.get(priceSlabs.size() - 1).getPackSize())
                                    || isInRange(Integer.parseInt(quantityInput.getText().toString()), Integer.parseInt(priceSlabs.get(priceSlabs.size() - 1).getName()), Integer.parseInt(priceSlabs.get(priceSlabs.size() - 1).getPackSize()))) {
                                priceLadderText.setText("Buy " + priceSlabs.get(priceSlabs.size() - 1).getName() + " Pairs and recieve a reduced price of ₹ "+priceSlabs.get(priceSlabs.size() - 1).getPrice());
                                tierPrice = String.valueOf(priceSlabs.get(priceSlabs.size() - 1).getPrice());
                                tierMinQty = String.valueOf(priceSlabs.get(priceSlabs.size() - 1).getName());
                                tierMaxQty = String.valueOf(priceSlabs.get(priceSlabs.size() - 1).getPackSize());
                                // Only in this branch is the price text changed to the last slab's
                                // price; the other branches leave it at the applied tier's price.
                                bottomPriceText.setText("Price:₹ "+tierPrice);
                                Log.d("con1", "sds");
                            } else if (minQty == maxQty) {

                                // For a min == max slab this branch suggests the next slab, i+1,
                                // when there is one, and then stops.
                                if (i + 1 < priceSlabs.size() && isInRange(Integer.parseInt(quantityInput.getText().toString()), Integer.parseInt(priceSlabs.get(i).getName()), Integer.parseInt(priceSlabs.get(i + 1).getName()))) {
                                    tierMinQty = String.valueOf(priceSlabs.get(i + 1).getName());
                                    tierMaxQty = String.valueOf(priceSlabs.get(i + 1).getPackSize());
                                    tierPrice = String.valueOf(priceSlabs.get(i + 1).getPrice());
                                    priceLadderText.setText("Buy " + priceSlabs.get(i + 1).getName() + " Pairs and recieve a reduced price of ₹ "+priceSlabs.get(i + 1).getPrice());

                                    Log.d("con2", "sds");
                                    break;
                                }


                            } else if (isInRange(Integer.parseInt(quantityInput.getText().toString()),
                                    minQty, maxQty)) {
                                // A quantity inside slab i's own [min, max) suggests slab i+1 and
                                // ends the loop at the first match.
                                Log.d("jvalue", "" + i);
                                tierMinQty = String.valueOf(priceSlabs.get(i + 1).getName());
                                tierMaxQty = String.valueOf(priceSlabs.get(i + 1).getPackSize());
                                tierPrice = String.valueOf(priceSlabs.get(i + 1).getPrice());
                                priceLadderText.setText("Buy " + priceSlabs.get(i + 1).getName() + " Pairs and recieve a reduced price of ₹ "+priceSlabs.get(i + 1).getPrice());
                                Log.d("con4", "sds");
                                break;

                    }
                                }
                        }
                }
            }
        });

    }
}
