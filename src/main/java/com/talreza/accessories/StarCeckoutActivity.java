/*
 * Shows the stored cart in a list, keeps a running total, and re-prices an item when its tier data
 * changes. Items are read from LocalDatabase into a BagItemAdapter, and the adapter reports
 * changes back through the inner ResponseHandler. A change event either just rebuilds the list, or
 * does the full re-pricing: it parses a JSON list of Product tiers, picks the tier whose range
 * holds the given value, writes a rebuilt CartItem to the store, then rebuilds the list and total.
 * The fields amount, rangeStart and rangeEnd carry the chosen tier between the steps of that
 * handler. The checkout button opens StarCheckOutActivity.
 */
package com.talreza.accessories;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cart.CartItem;
import app.cart.LocalDatabase;
import app.cart.Product;

import callback.BeneficiaryListener;

import com.talreza.R;

import models.OfferItem;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StarCeckoutActivity extends AppCompatActivity {


    // Check if x is between a (inclusive) and b (exclusive)
    public static boolean isInRange(int x, int a, int b) {
        // Used for every tier test below, so a tier 10..20 holds 10 through 19: isInRange(10, 10,
        // 20) is true and isInRange(20, 10, 20) is false.
        return x >= a && x < b;
    }

    RecyclerView recyclerView;
    BagItemAdapter cartAdapter;
    LocalDatabase cartStore;
    Toolbar toolbar;

    AppCompatTextView toolbarTitle;
    TextView totalAmountText;
    TextView checkoutButton;

    /**
     * Bounds of the tier last chosen by onItemChanged, kept as text for the CartItem range label;
     * they keep their old values between calls.
     */
    String rangeStart;
    String rangeEnd;

    /**
     * Unit price of the chosen tier as text; reset to null at the start of each pricing pass so
     * that an unmatched value can be detected afterwards.
     */
    String amount;

    /**
     * Latest tier list parsed from JSON; the local CartItem lists named items in onCreate and
     * updateTotal shadow this field.
     */
    List<Product> items;

    ProgressDialog progressDialog;

    /**
     * Start and end of the tier being checked in the current loop pass, parsed from getName and
     * getPackSize.
     */
    int startA = 0;
    int endA = 0;


    int endB = 0;
    int startB = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_bag);
        cartStore = new LocalDatabase(this);

        toolbar = findViewById(R.id.toolbar);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_my_bag_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        toolbarTitle = findViewById(R.id.toolbar_title);
        totalAmountText = findViewById(R.id.txtStickyHeaderTotalPayableAmount);

        checkoutButton = findViewById(R.id.button_my_bag_checkout);


        toolbarTitle.setText("My Cart");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        items = new ArrayList<>();
        // One spinner dialog is reused for every re-pricing: it is shown in onItemChanged and
        // dismissed a second after the list is rebuilt.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.getWindow().setGravity(Gravity.CENTER);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setIndeterminate(false);


        // A click anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);

        // The adapter gets this activity twice, plus a ResponseHandler that feeds item edits back
        // into this class.
        List<CartItem> items = cartStore.getCartItems();
        cartAdapter = new BagItemAdapter(this, true, items, new ResponseHandler(), this);
        recyclerView.setAdapter(cartAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        cartAdapter.setListener(new BagItemAdapter.BagItemListener() {

        });
        // The total is computed from the adapter's items, so this must run after the adapter is
        // set.
        updateTotal();
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent checkout = new Intent(getApplicationContext(), StarCheckOutActivity.class);
                startActivity(checkout);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cart, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The item id is read, but every item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }


    private void updateTotal() {
        // Sums amount times priceItem over the adapter's list; for example, 2 at 150.5 plus 1 at
        // 99 gives 400.0, shown as "Rs  400".
        List<CartItem> items = cartAdapter.getItems();

        Double totalAmount = 0.0;
        for (CartItem i : items) {
            totalAmount += i.amount * i.priceItem;
        }

        String text = formatAmount(totalAmount, this);
        totalAmountText.setText("Rs  " + text);
    }

    public static String formatAmount(Double number, Context context) {
        // The US locale gives comma grouping and a dot decimal with at most three fraction digits,
        // so 1234.5 becomes 1,234.5.
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        return nf.format(number);
    }


    /**
     * Builds a fresh adapter from the store instead of updating the old one, so the list shows
     * whatever was just written; callers follow it with updateTotal, since the total reads the new
     * adapter.
     */
    public void reloadAdapter() {
        List<CartItem> items = cartStore.getCartItems();
        cartAdapter = new BagItemAdapter(this, true, items,
                new ResponseHandler(), this);
        recyclerView.setAdapter(cartAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        cartAdapter.setListener(new BagItemAdapter.BagItemListener() {

        });
    }

    /**
     * Receives events from BagItemAdapter; only onItemChanged does any work.
     */
    class ResponseHandler implements BeneficiaryListener {

        @Override
        public void onItemClick(int value, String type, OfferItem i) {

        }

        @Override
        public void onItemChanged(int accessoryId, String id, String title, String subtitle, String jsonData) {

            // The id "last" is a plain refresh, with no parsing and no store write.
            if (id.equals("last")) {
                reloadAdapter();
                updateTotal();


            } else {


                // A limit of -1 keeps trailing empty parts, so "a,b,c," still yields four parts
                // with the last one empty.
                String[] parts = subtitle.split(",", -1);

                Type token = new TypeToken<ArrayList<Product>>() {
                }.getType();
                Gson jsonHelper = new Gson();
                // Gson returns null for null or empty JSON, and the check below treats that like
                // an empty list.
                items = (List<Product>) jsonHelper.fromJson(jsonData, token);

                progressDialog.show();

                if (items != null && items.size() > 0) {

                    amount = null;
                    // Each tier's name is its start and its pack size is its end; Integer.parseInt
                    // throws if either is not a whole number. The loop does not stop at a match,
                    // so a later matching tier overrides an earlier one. Take tiers 1-10 at 50,
                    // 10-20 at 45 and 20-50 at 40. For accessoryId 12, tier 0 fails and tier 1
                    // matches, giving price 45 and range 10-20. For 60, the value is past 50, so
                    // the last tier is taken. For 0, nothing matches, so the first tier is used.
                    for (int j = 0; j < items.size(); j++) {
                        items.get(j).getName();
                        items.get(j).getPackSize();
                        items.get(j).getPrice();


                        startA = Integer.parseInt(items.get(j).getName());
                        endA = Integer.parseInt(items.get(j).getPackSize());


                        startB = Integer.parseInt(items.get(j).getName());
                        endB = Integer.parseInt(items.get(j).getPackSize());

                        // The last tier is the fallback: an accessoryId at or above its pack size,
                        // or inside its own range, always prices from that last entry.
                        if (accessoryId < Integer.parseInt(items.get(items.size() - 1).getPackSize())) {
                            // Reached only when accessoryId is below the last tier's end; if it
                            // also lies inside the last tier's range, the last tier wins.
                            if (!isInRange(accessoryId, Integer.parseInt(items.get(items.size() - 1).getName()), Integer.parseInt(items.get(items.size() - 1).getPackSize()))) {


                                if (startA == endA) {
                                    // A tier whose start equals its end is read as open-ended up
                                    // to the next tier's start, when there is a next tier.
                                    if (j + 1 < items.size() && isInRange(accessoryId, Integer.parseInt(items.get(j).getName()), Integer.parseInt(items.get(j + 1).getName()))) {
                                        rangeStart = String.valueOf(items.get(j).getName());
                                        rangeEnd = String.valueOf(items.get(j).getPackSize());

                                        amount = String.valueOf(items.get(j).getPrice());

                                    }
                                } else {

                                    // Ordinary tier with a distinct end, which is exclusive.
                                    if (isInRange(accessoryId, startA, endA)) {
                                        rangeStart = String.valueOf(items.get(j).getName());
                                        rangeEnd = String.valueOf(items.get(j).getPackSize());

                                        amount = String.valueOf(items.get(j).getPrice());

                                    }
                                }
                            } else {
                                amount = String.valueOf(items.get(items.size() - 1).getPrice());
                                rangeStart = String.valueOf(items.get(items.size() - 1).getName());
                                rangeEnd = String.valueOf(items.get(items.size() - 1).getPackSize());

                            }
                        } else {
                            amount = String.valueOf(items.get(items.size() - 1).getPrice());
                            rangeStart = String.valueOf(items.get(items.size() - 1).getName());
                            rangeEnd = String.valueOf(items.get(items.size() - 1).getPackSize());

                        }

                    }
                    // No tier held the value, for example when it sits below the first start, so
                    // the first tier is the default.
                    if (amount == null) {
                        amount = String.valueOf(items.get(0).getPrice());
                        rangeStart = String.valueOf(items.get(0).getName());
                        rangeEnd = String.valueOf(items.get(0).getPackSize());
                    }


                    Gson jsonHelper1 = new Gson();
                    // The full tier list is stored with the cart item as JSON.
                    String productJson = jsonHelper1.toJson(items);

                    // The amount holds the matched unit price and the range label is stored as
                    // text, for example "10-20 Pcs". Subtitle must hold at least four
                    // comma-separated parts, or the parts lookups throw. If no tier matched,
                    // the first tier is used. The parts come as image, model, brand, colour,
                    // while CartItem takes brand before model.
                    CartItem i = new CartItem(Integer.parseInt(id),title, parts[0], accessoryId, null, Double.parseDouble(amount), System.currentTimeMillis(), rangeStart + "-" + rangeEnd + " Pcs", productJson, parts[2], parts[1], parts[3]);
                    cartStore.updateCartItem(i);

                    // Reload comes before the total, since updateTotal reads the adapter that
                    // reloadAdapter replaces.
                    reloadAdapter();
                    updateTotal();
                    // The no-argument Handler binds to the calling thread's Looper, so this must
                    // run on a Looper thread such as the UI thread; the dialog stays up for a
                    // fixed second after the store write.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This method will be executed once the timer is over
                            progressDialog.dismiss();
                        }
                    }, 1000);

                }


            }
        }


        @Override
        public void onItemSelected(int accessoryId, String brandId, String name) {


        }


    }
}
