/*
 * Drives the shop screens as user 101, with the "domain" preference set to the local host. The
 * CART tile opens the catalogue, a row opens a product, and the product's popup, buy button and
 * bag icon lead on to the cart, checkout and review screens. Helpers measure and lay out recycler
 * views by hand so row children exist, and idle the main looper after taps so posted work runs.
 * The tests read cart contents and addresses through a LocalDatabase opened on a screen. Prices
 * follow quantity slabs: product 501 costs 120 for 10-20 pieces, 110 at 20 and 25, and 100 at 100.
 * The second catalogue product costs 250 a piece in its 5-25 slab.
 */
package com.talreza.accessories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.AppDriver;
import com.talreza.R;
import com.talreza.StandInTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.cart.Address;
import app.cart.CartItem;
import app.cart.LocalDatabase;
import app.menu.SeriesBag;

/** The shop jobs (3.12): catalogue, product and quantity slab, review, cart edit and checkout, from the CART tile. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest extends StandInTestBase {
    public ShopJobsTest() {
        super("101");
    }

    @Before
    public void setUp() {
        // Writes "domain" before each test. commit() writes at once, so the value is in place
        // before any screen opens.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("domain", "http://127.0.0.1").commit();
    }

    /** Taps the dashboard's CART tile and waits for the catalogue's first page. */
    static Activity tapTile(String title, String type) {
        // AppDriver.next takes the activity started by the tile's tap. Idling one second lets the
        // catalogue's first load run.
        Activity screen = AppDriver.next(AppDriver.tapTile(new SeriesBag(title, "", "", "", type, "", "90")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    private ActivityCategoryDetails openCatalogue() {
        ActivityCategoryDetails screen = (ActivityCategoryDetails) tapTile("Mobile Accessories", "CART");
        // Waits until the adapter is set and holds all three products.
        assertTrue(AppDriver.waitFor(() -> rows(screen).getAdapter() != null && rows(screen).getAdapter().getItemCount() == 3));
        return screen;
    }

    private static RecyclerView rows(Activity screen) {
        return screen.findViewById(R.id.recyclerView);
    }

    private static List<String> names(Activity screen) {
        List<String> names = new ArrayList<>();
        RecyclerView list = rows(screen);
        // Lays the recycler out at exactly 1080 by 5000 pixels, tall enough for every row, so its
        // rows exist as children without a window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads the child rows in layout order, so the names follow the adapter's current
            // order after a sort or filter.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewProductBrand)).getText().toString());
        }
        return names;
    }

    /** Opens the product of the catalogue row at position. */
    private TataCliq openProduct(ActivityCategoryDetails catalogue, int position) {
        // names() is called for its layout pass, which creates the row children before one is
        // clicked by position.
        names(catalogue);
        rows(catalogue).getChildAt(position).findViewById(R.id.relativeLayout1).performClick();
        return (TataCliq) AppDriver.next(catalogue);
    }

    /** Adds quantity pieces through the product's "Add to cart" popup. */
    private static void addToCart(TataCliq product, String quantity) {
        AppDriver.tap(product, R.id.textViewAddToCart);
        // Takes the latest PopupWindow from the application shadow, sets its basket box to the
        // quantity as text, then taps checkout. An empty quantity is passed through as typed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.txtInBasket)).setText(quantity);
        popup.getContentView().findViewById(R.id.checkoutButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tapBag(Activity screen) {
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // Invalidating the menu and idling rebuilds the toolbar menu, so the bag item's action
        // view exists before its count layout is clicked.
        screen.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        toolbar.getMenu().findItem(R.id.item_bag).getActionView().findViewById(R.id.countlayout).performClick();
    }

    @Test
    public void catalogueListsSearchesAndSorts() {
        ActivityCategoryDetails screen = openCatalogue();
        // In the colour check below, OR-ing with black sets full alpha: 0x80FFFFFF | 0xFF000000 is
        // 0xFFFFFFFF, the same as Color.WHITE.
        assertEquals(List.of("Boom Wired Earphones", "Aero Fast Charger", "Clear Back Cover"), names(screen));
        // The bar's dark overlay must not reach the page: a product name is not white, at any alpha.
        assertNotEquals(Color.WHITE, ((TextView) rows(screen).getChildAt(0).findViewById(R.id.textViewProductBrand)).getCurrentTextColor() | Color.BLACK);
        // The recycler must sit directly inside the swipe-refresh layout.
        assertSame(screen.findViewById(R.id.swipe_refresh_layout), rows(screen).getParent());
        assertFalse(AppDriver.screenText(screen).contains("Retry"));
        assertTrue(AppDriver.screenText(screen).contains("10-20 Pcs  \u20B9120"));
        // The last request the stub received is the Product_List load behind this page.
        assertEquals("Product_List", stub.received.get(stub.received.size() - 1).get("type"));

        AppDriver.tap(screen, R.id.fab);
        // The first option in the sort sheet reorders the rows to Clear, Boom, Aero.
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutSortOptions);
        ((android.view.ViewGroup) sheet).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Clear Back Cover", "Boom Wired Earphones", "Aero Fast Charger"), names(screen));

        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        screen.invalidateOptionsMenu();
        // The menu is rebuilt so the search action view exists. The query is set without
        // submitting it, and the list is filtered to the one match.
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) toolbar.getMenu().findItem(R.id.action_filter_search).getActionView()).setQuery("charger", false);
        assertTrue(AppDriver.waitFor(() -> rows(screen).getAdapter().getItemCount() == 1));
        assertEquals(List.of("Aero Fast Charger"), names(screen));
    }

    @Test
    public void catalogueShowsTheServersRefusal() {
        // Emptying the stub's products before the tile opens makes the server answer with its
        // no-products message.
        stub.list("shop_products").clear();
        Activity screen = tapTile("Mobile Accessories", "CART");
        assertTrue(AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("No products found")));
    }

    @Test
    public void catalogueSortsNothingBeforeItsListAndShowsAFailedLoad() {
        // Points the backend property at port 1 on the local host, so the catalogue's load does
        // not reach the stub.
        System.setProperty("talreza.backend", "http://127.0.0.1:1/");
        Activity screen = AppDriver.next(AppDriver.tapTile(new SeriesBag("Mobile Accessories", "", "", "", "CART", "", "90")));
        // Sorting is tried before any list has loaded. The screen must still end on its failed
        // layout, with refreshing turned off.
        AppDriver.tap(screen, R.id.fab);
        ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.linearLayoutSortOptions)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppDriver.waitFor(() -> screen.findViewById(R.id.lyt_failed).getVisibility() == View.VISIBLE));
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
    }

    @Test
    public void productSlabPriceGoesIntoTheCart() {
        TataCliq product = openProduct(openCatalogue(), 0);
        assertTrue(AppDriver.screenText(product).contains("Boom Wired Earphones"));
        assertTrue(AppDriver.screenText(product).contains("Rating 4.5/5"));
        addToCart(product, "25");
        assertEquals("Added to Cart", ShadowToast.getTextOfLatestToast());
        // 501 is the first row's product. 25 pieces fall in the 110 slab.
        CartItem item = new LocalDatabase(product).getCartItemByProductId(501);
        assertEquals(25, item.amount);
        assertEquals(110.0, item.priceItem, 0.001);

        tapBag(product);
        Activity cart = AppDriver.next(product);
        // Worked: 25 pieces at 110 is 2,750. The amount is written with two spaces after "Rs".
        assertTrue(AppDriver.screenText(cart).contains("Rs  2,750"));
    }

    @Test
    public void emptyBoxAddsNothingAndTheLastSlabsMaxTakesTheLastSlab() {
        TataCliq product = openProduct(openCatalogue(), 0);
        LocalDatabase db = new LocalDatabase(product);
        addToCart(product, "");
        // An empty quantity adds nothing to the cart.
        assertTrue(db.getCartItems().isEmpty());
        // 100 is the top of the last slab (50-100): 100 a piece, on the product and in the cart.
        addToCart(product, "100");
        // 100 pieces are priced at the last slab's 100 a piece.
        assertEquals(100.0, db.getCartItemByProductId(501).priceItem, 0.001);
        addToCart(product, "99");
        tapBag(product);
        // The cart then gains one piece from its increment button.
        Activity cart = AppDriver.next(product);
        ((RecyclerView) cart.findViewById(R.id.recycler_view_my_bag_items)).getChildAt(0).findViewById(R.id.viewIncBasketQty).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Rs 10,000 matches 100 pieces at the last slab's 100 each.
        assertTrue(AppDriver.screenText(cart).contains("Rs  10,000"));
    }

    @Test
    public void cartBelowTheFirstSlabTakesTheFirstSlab() {
        // A product with no colour given is repriced as well.
        stub.find("shop_products", "product_id", "502").put("color", "");
        TataCliq product = openProduct(openCatalogue(), 1);
        AppDriver.tap(product, R.id.textViewBuyNow);
        // Buy now puts 5 pieces in the cart; the row's decrement button then takes one away.
        Activity cart = AppDriver.next(product);
        ((RecyclerView) cart.findViewById(R.id.recycler_view_my_bag_items)).getChildAt(0).findViewById(R.id.viewDecBasketQty).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 4 pieces, under the first slab (5-25), at its 250 a piece.
        assertTrue(AppDriver.screenText(cart).contains("Rs  1,000"));
    }

    @Test
    public void buyNowTakesTheFirstSlabOnceOnly() {
        TataCliq product = openProduct(openCatalogue(), 1);
        AppDriver.tap(product, R.id.textViewBuyNow);
        Activity cart = AppDriver.next(product);
        assertTrue(cart instanceof StarCeckoutActivity);
        // Worked: buy now adds 5 pieces at the first slab's 250, so 1,250.
        assertTrue(AppDriver.screenText(cart).contains("Rs  1,250"));
        // A second buy now on the same product is refused with a toast, and the cart keeps a
        // single item.
        AppDriver.tap(product, R.id.textViewBuyNow);
        assertEquals("Already Added in Cart", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new LocalDatabase(product).getCartItems().size());
    }

    @Test
    public void reviewIsWrittenFromTheProduct() {
        TataCliq product = openProduct(openCatalogue(), 0);
        AppDriver.tap(product, R.id.ratingLayout);
        Activity review = AppDriver.next(product);
        assertTrue(review instanceof WriteReviewActivity);
        assertTrue(AppDriver.screenText(review).contains("Boom Wired Earphones"));
        AppDriver.tap(review, R.id.star3);
        // Tapping the third star fills it and leaves the fourth outlined.
        assertEquals(R.drawable.ic_star_filled_big, shadowOf(((ImageView) review.findViewById(R.id.star3)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_star_outline_big, shadowOf(((ImageView) review.findViewById(R.id.star4)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cartEditRepricesAndRemoves() {
        TataCliq product = openProduct(openCatalogue(), 0);
        addToCart(product, "19");
        tapBag(product);
        StarCeckoutActivity cart = (StarCeckoutActivity) AppDriver.next(product);
        RecyclerView list = cart.findViewById(R.id.recycler_view_my_bag_items);
        // Worked: 19 pieces at 120 is 2,280.
        assertTrue(AppDriver.screenText(cart).contains("Rs  2,280"));
        list.getChildAt(0).findViewById(R.id.viewIncBasketQty).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 20 pieces reach the second slab, 110 a piece.
        assertTrue(AppDriver.screenText(cart).contains("Rs  2,200"));
        assertTrue(AppDriver.screenText(cart).contains("Brand :Boom"));
        assertTrue(AppDriver.screenText(cart).contains("Model :BE-100"));
        list.getChildAt(0).findViewById(R.id.text_view_remove_product).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After removal the total reads Rs 0 and the database cart is empty.
        assertTrue(AppDriver.screenText(cart).contains("Rs  0"));
        assertTrue(new LocalDatabase(cart).getCartItems().isEmpty());
    }

    @Test
    public void checkoutTakesAnAddressAndDeliveryToPay() {
        TataCliq product = openProduct(openCatalogue(), 0);
        addToCart(product, "25");
        tapBag(product);
        Activity cart = AppDriver.next(product);
        AppDriver.tap(cart, R.id.button_my_bag_checkout);
        Activity checkout = AppDriver.next(cart);
        AppDriver.type(checkout, R.id.edtfirstName, "Asha");
        AppDriver.type(checkout, R.id.edtLastName, "Retail");
        AppDriver.type(checkout, R.id.edtAddress, "1 Market Road");
        AppDriver.type(checkout, R.id.edtDistrict, "Jaipur");
        AppDriver.type(checkout, R.id.edtPhoneNumber, "9876543210");
        ((RadioButton) ((RadioGroup) checkout.findViewById(R.id.radioSex)).getChildAt(0)).performClick();
        AppDriver.tap(checkout, R.id.button_my_bag_checkout1);
        // Two seconds of idling lets the new address save and the address list refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView addresses = checkout.findViewById(R.id.address_list);
        // Zero measure specs are UNSPECIFIED; the explicit layout then creates the address rows as
        // children.
        addresses.measure(0, 0);
        addresses.layout(0, 0, 1080, 2000);
        AppDriver.tap(checkout, R.id.button_my_bag_checkout);
        // Checking out before an address is picked only shows this toast.
        assertEquals("Please Select Delivery Address", ShadowToast.getTextOfLatestToast());
        addresses.getChildAt(0).findViewById(R.id.addressparentlayout).performClick();
        assertEquals("1 Market Road, Jaipur", ((TextView) checkout.findViewById(R.id.text_view_delivery_address)).getText().toString());
        // Three more taps advance the checkout until its button reads PAY.
        for (int i = 0; i < 3; i++) AppDriver.tap(checkout, R.id.button_my_bag_checkout);
        assertEquals("PAY", ((TextView) checkout.findViewById(R.id.button_my_bag_checkout)).getText().toString());
        assertTrue(AppDriver.screenText(checkout).contains("Rs  2,750"));
        AppDriver.tap(checkout, R.id.button_my_bag_checkout);
        // Tapping PAY shows the "Proceed" toast; the total stays 2,750 for the 25 pieces.
        assertEquals("Proceed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditedAddressKeepsItsCountryDefaultAndType() {
        TataCliq product = openProduct(openCatalogue(), 0);
        LocalDatabase db = new LocalDatabase(product);
        // The seeded address is first in the database, with country India, default "check" and
        // type Office.
        db.insertAddress(new Address("Asha", "Retail", "9876543210", "1 Market Road", "India", "check", "Office", "", "", "Jaipur"));
        tapBag(product);
        Activity cart = AppDriver.next(product);
        AppDriver.tap(cart, R.id.button_my_bag_checkout);
        Activity checkout = AppDriver.next(cart);
        // A new address saved with neither Home nor Office picked is kept, with no type.
        AppDriver.tap(checkout, R.id.text_view_add_new_address);
        AppDriver.type(checkout, R.id.edtfirstName, "Ravi");
        AppDriver.tap(checkout, R.id.button_my_bag_checkout1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The new address is second, at index 1, and was saved with an empty type.
        assertEquals("", db.getAddresses().get(1).addressType);
        RecyclerView addresses = checkout.findViewById(R.id.address_list);
        addresses.measure(0, 0);
        addresses.layout(0, 0, 1080, 2000);
        addresses.getChildAt(0).findViewById(R.id.addressparentlayout).performClick();
        // Editing the first address and saving it unchanged must keep its country, default value
        // and type.
        AppDriver.tap(checkout, R.id.txtEditAddress);
        AppDriver.tap(checkout, R.id.button_my_bag_checkout1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Address saved = db.getAddresses().get(0);
        assertEquals("India", saved.country);
        assertEquals("check", saved.defaultAddress);
        assertEquals("Office", saved.addressType);
    }
}
