/*
 * Shows a product's price tiers for a quantity the user picks, and saves that quantity with its
 * tier price to the local cart database. The product arrives as a serialized intent extra. Its
 * sub-items act as tiers: each one's name is the lowest quantity, its pack size the upper quantity
 * and its price the unit price. onCreate, the Apply tap and the keyboard Done action each walk the
 * tiers to suggest a larger, cheaper tier, which they keep in shared fields. Checkout walks the
 * tiers again to fix the price for the current quantity, then inserts or updates the cart row.
 */
package com.talreza.accessories;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.cart.CartItem;
import app.cart.LocalDatabase;
import app.cart.Product;

import com.talreza.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import prefs.SessionManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The activity is itself the focus and editor-action listener, so the quantity box registers it
 * directly.
 */
public class AddtoCartActivity extends AppCompatActivity implements View.OnFocusChangeListener, TextView.OnEditorActionListener {
    TextView minOrderText;
    TextView ladderText;
    ImageView productImage;
    EditText qtyInput;
    ImageView decQtyView;
    ImageView incQtyView;
    TextView priceText;
    TextView rangeText;
    TextView applyButton;
    /**
     * Lowest quantity of the suggested tier, which Apply copies into the quantity box. It stays an
     * empty string until a tier loop finds a suggestion.
     */
    String bulkQty;
    String bulkMaxQty;
    Button checkoutButton;
    /**
     * Tier price kept as text. The suggestion loops set it to the suggested tier's price. Checkout
     * resets it to the price for the current quantity before Double.parseDouble reads it.
     */
    String unitPrice;
    Product fullProduct;
    /**
     * Tiers as the product supplies them. The code reads the first as the minimum order and
     * highest price, and the last as the largest quantity and lowest price.
     */
    List<Product> priceTiers;
    LocalDatabase cartDatabase;
    /**
     * Recomputed on every checkout tap from a database lookup, and it decides between update and
     * insert.
     */
    private boolean alreadyInCart = false;
    SessionManager sessionManager;
    /**
     * Set only by checkout, these are the chosen tier's bounds for the stored price label.
     */
    String minQtyText,maxQtyText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sku_buy_now);
        sessionManager = new SessionManager(getApplicationContext());
        productImage = findViewById(R.id.iv_sku_product);
        minOrderText = findViewById(R.id.tv_sku_product_min_order_num);
        ladderText = findViewById(R.id.tv_detail_bottom_price_ladder);
        priceText = findViewById(R.id.tv_sku_product_bottom_price);
        applyButton = findViewById(R.id.tv_detail_bottom_apply);
        rangeText = findViewById(R.id.tv_sku_product_range);
        checkoutButton = findViewById(R.id.checkoutButton);
        priceTiers = new ArrayList<>();
        if (getIntent().getExtras() != null) {
            // Every line after this block reads fullProduct, so the activity needs this extra to
            // be present.
            Serializable extra =  getIntent().getSerializableExtra("fullproductvalue");
            fullProduct = (Product) extra;


        }
        cartDatabase = new LocalDatabase(this);
        bulkQty = new String();
        bulkMaxQty = new String();
        // Replaces the empty list made above with the product's own tier list.
        priceTiers = fullProduct.getSubItems();
       // Stretches the window to fill the screen in both directions.
       getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        decQtyView = findViewById(R.id.viewDecBasketQty);
        decQtyView.setImageResource(R.drawable.bg_num_left_button);
        incQtyView = findViewById(R.id.viewIncBasketQty);
        incQtyView.setImageResource(R.drawable.bg_num_right_button);
        qtyInput = findViewById(R.id.txtInBasket);
        // The keyboard accepts whole numbers only, as every later read uses Integer.parseInt,
        // which throws on an empty box.
        qtyInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // setSingleLine(true) below is what keeps the box to one line; this max-lines value has no
        // lasting effect.
        qtyInput.setMaxLines(9);
        qtyInput.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.dimen_standard_s20));
        qtyInput.setLines(1);

        qtyInput.setSingleLine(true);
        qtyInput.setMinWidth(getResources().getDimensionPixelSize(R.dimen.dimen_standard_s14));
        qtyInput.setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_standard_s1), 0, getResources().getDimensionPixelSize(R.dimen.dimen_standard_s1), 0);
        qtyInput.setGravity(Gravity.CENTER);
        qtyInput.setOnFocusChangeListener(this);
        qtyInput.setTextColor(getApplicationContext().getResources().getColorStateList(R.color.color_disable_n2_2_enable_n2_4));
        qtyInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_standard_body1));
        qtyInput.setBackgroundResource(R.drawable.bg_num_input);
        qtyInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        qtyInput.setOnEditorActionListener(this);
        // The image URL joins the session's stored domain, a fixed products path and the product's
        // url. A half-size thumbnail shows first, and Glide caches both the source and the resized
        // image on disk.
        Glide.with(getApplicationContext()).load(sessionManager.getString("domain")+ "/images/products/" + fullProduct.getUrl()).thumbnail(0.5F).crossFade().diskCacheStrategy
                (DiskCacheStrategy.ALL).into(productImage);
        StringBuilder price = new StringBuilder();
        // The text runs from the last tier's price to the first's, e.g. tiers priced 100, 90 and
        // 80 give "₹80-₹100/Pair".
        price.append("₹").append(fullProduct.getSubItems().get(fullProduct.getSubItems().size() - 1).getPrice()).append("-").append("₹").append(fullProduct.getSubItems().get(0).getPrice()).append("/Pair");
        incQtyView.setImageResource(R.drawable.bg_num_right_button);
        minOrderText.setText("Min Order :" + fullProduct.getSubItems().get(0).getName());
        priceText.setText("Price:₹ " +fullProduct.getSubItems().get(0).getPrice());
        rangeText.setText(price);
        // The box starts at the first tier's lowest quantity, so the loop below computes a
        // suggestion for the minimum order.
        qtyInput.setText(fullProduct.getSubItems().get(0).getName());
        // There is no break here, so a later matching tier overwrites an earlier one. Example
        // tiers (name, pack size, price): (10,49,100), (50,99,90), (100,100,80), with quantity 10.
        // At i=0, isInRange(10,10,49) holds, so the suggestion becomes 50 at 90. At i=1,
        // isInRange(10,50,99) fails. At i=2 the bounds are equal but there is no next tier. The
        // result is "Buy 50Pairs…".
        if (priceTiers != null) {
            if (priceTiers.size() > 0) {
                for (int i = 0; i < priceTiers.size(); i++) {
                    String subName=priceTiers.get(i).getName();
                    String bag=priceTiers.get(i).getPackSize();
                    String price1=priceTiers.get(i).getPrice();
                    curMinQty = Integer.parseInt(priceTiers.get(i).getName());
                    curMaxQty = Integer.parseInt(priceTiers.get(i).getPackSize());
                    prevMinQty = Integer.parseInt(priceTiers.get(i).getName());
                    prevMaxQty = Integer.parseInt(priceTiers.get(i).getPackSize());
                    // A quantity above the last tier's upper bound always suggests the last tier,
                    // whichever tier i is.
                    if (Integer.parseInt(qtyInput.getText().toString()) > (Integer.parseInt(priceTiers.get(priceTiers.size() - 1).getPackSize()))) {
                        ladderText.setText("Buy " + priceTiers.get(priceTiers.size() - 1).getName() + "Pairs and recieve a reduced price of ₹ " + priceTiers.get(priceTiers.size() - 1).getPrice());
                        unitPrice = String.valueOf(priceTiers.get(priceTiers.size() - 1).getPrice());
                        bulkQty = String.valueOf(priceTiers.get(priceTiers.size() - 1).getName());
                        bulkMaxQty = String.valueOf(priceTiers.get(priceTiers.size() - 1).getPackSize());
                    } else {
                        // When a tier's lowest and upper quantity are the same, the range from it
                        // up to the next tier's lowest quantity is checked instead, when there is
                        // a next tier.
                        if (curMinQty == curMaxQty) {
                            if (i + 1 < priceTiers.size() && isInRange(Integer.parseInt(qtyInput.getText().toString()),Integer.parseInt(priceTiers.get(i).getName()),Integer.parseInt(priceTiers.get(i + 1).getName()))) {
                                bulkQty = String.valueOf(priceTiers.get(i + 1).getName());
                                bulkMaxQty = String.valueOf(priceTiers.get(i + 1).getPackSize());
                                unitPrice = String.valueOf(priceTiers.get(i + 1).getPrice());

                                ladderText.setText("Buy " + priceTiers.get(i + 1).getName() + "Pairs and recieve a reduced price of ₹ " + priceTiers.get(i+1).getPrice());


                            }
                        } else if (i + 1 < priceTiers.size() && isInRange(Integer.parseInt(qtyInput.getText().toString()), curMinQty,curMaxQty)) {
                            // The suggestion is the next tier, not tier i, showing the buyer the
                            // next price break.
                            bulkQty = String.valueOf(priceTiers.get(i + 1).getName());
                            bulkMaxQty = String.valueOf(priceTiers.get(i + 1).getPackSize());
                            unitPrice = String.valueOf(priceTiers.get(i + 1).getPrice());
                            ladderText.setText("Buy " + priceTiers.get(i + 1).getName() + "Pairs and recieve a reduced price of ₹ " +priceTiers.get(i+1).getPrice());

                        }
                    }
                }
            }
        }


        decQtyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stays at 1 or more, and the price tier is not recomputed
                // until Done is pressed or Apply or Checkout is tapped.
                if (qtyInput.getText().toString().isEmpty()) return;
                int dec = Integer.parseInt(qtyInput.getText().toString()) - 1;
                if (dec < 1) return;
                qtyInput.setText(String.valueOf(dec));

            }
        });
        // No upper limit is applied. As with decrement, the suggestion updates only on Done, Apply
        // or Checkout.
        incQtyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qtyInput.getText().toString().isEmpty()) return;
                int inc = Integer.parseInt(qtyInput.getText().toString()) + 1;
                qtyInput.setText(String.valueOf(inc));

            }
        });
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product's getQuantity() value is the key used to find an existing cart row.
                CartItem existingItem = cartDatabase.getCartItemByProductId(fullProduct.getQuantity());
                if (existingItem != null) {
                    alreadyInCart = true;
                } else {
                    alreadyInCart = false;

                }
                // This check comes after the lookup, so an empty box returns before any dialog or
                // write.
                if (qtyInput.getText().toString().isEmpty()) return;
                final ProgressDialog dialog;
                dialog = new ProgressDialog(AddtoCartActivity.this);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.setIndeterminate(false);
                // The spinner only covers the one-second delay below. The database write happens
                // synchronously on this thread first.
                dialog.show();
                // Unlike the other loops, this one picks tier i itself, not the next one, so the
                // stored unit price matches the quantity being bought. Reaching the last tier's
                // range stops the loop at once. If no tier matches, the first tier is used.
                if (priceTiers != null) {
                    if (priceTiers.size() > 0) {
                        // Cleared so the fallback after the loop can tell that no tier matched.
                        unitPrice = null;
                        for (int i = 0; i < priceTiers.size(); i++) {
                            String subName=priceTiers.get(i).getName();
                            String bag=priceTiers.get(i).getPackSize();
                            String price1=priceTiers.get(i).getPrice();
                            curMinQty = Integer.parseInt(priceTiers.get(i).getName());
                            curMaxQty = Integer.parseInt(priceTiers.get(i).getPackSize());
                            prevMinQty = Integer.parseInt(priceTiers.get(i).getName());
                            prevMaxQty = Integer.parseInt(priceTiers.get(i).getPackSize());
                            // This test uses >= where the other loops use >, so a quantity equal
                            // to the last tier's upper bound counts. With the tiers (10,49,100),
                            // (50,99,90), (100,100,80), quantity 100 takes the last tier at 80 and
                            // records bounds 100-100.
                            if (Integer.parseInt(qtyInput.getText().toString()) >= (Integer.parseInt(priceTiers.get(priceTiers.size() - 1).getPackSize()))
                                    || isInRange(Integer.parseInt(qtyInput.getText().toString()), Integer.parseInt(priceTiers.get(priceTiers.size() - 1).getName()), Integer.parseInt(priceTiers.get(priceTiers.size() - 1).getPackSize()))) {
                                ladderText.setText("Buy " + priceTiers.get(priceTiers.size() - 1).getName() + " Pairs and recieve a reduced price of ₹ " + priceTiers.get(priceTiers.size() - 1).getPrice());
                                unitPrice = String.valueOf(priceTiers.get(priceTiers.size() - 1).getPrice());
                                minQtyText = String.valueOf(priceTiers.get(priceTiers.size() - 1).getName());
                                maxQtyText = String.valueOf(priceTiers.get(priceTiers.size() - 1).getPackSize());
                                Log.d("con1", "sds");
                                break;

                            } else {
                                // A tier with equal bounds also matches on its own range here.
                                // That range is empty under isInRange's exclusive end, so it
                                // matches nothing.
                                if (curMinQty == curMaxQty) {
                                    if (i + 1 < priceTiers.size() && isInRange(Integer.parseInt(qtyInput.getText().toString()),Integer.parseInt(priceTiers.get(i).getName()),Integer.parseInt(priceTiers.get(i + 1).getName()))) {
                                        minQtyText = String.valueOf(priceTiers.get(i).getName());
                                        maxQtyText = String.valueOf(priceTiers.get(i).getPackSize());
                                        unitPrice = String.valueOf(priceTiers.get(i).getPrice());
                                        Log.d("con2", "sds");
                                    } else if (isInRange(Integer.parseInt(qtyInput.getText().toString()), curMinQty,curMaxQty)) {
                                        minQtyText = String.valueOf(priceTiers.get(i).getName());
                                        maxQtyText = String.valueOf(priceTiers.get(i).getPackSize());
                                        unitPrice = String.valueOf(priceTiers.get(i).getPrice());
                                    }
                                } else if (isInRange(Integer.parseInt(qtyInput.getText().toString()), curMinQty,curMaxQty)) {
                                    // With the tiers (10,49,100), (50,99,90), (100,100,80),
                                    // quantity 60 matches only tier 1, giving price 90 and bounds
                                    // 50-99. Later tiers do not match, so they leave it unchanged.
                                    minQtyText = String.valueOf(priceTiers.get(i).getName());
                                    maxQtyText = String.valueOf(priceTiers.get(i).getPackSize());
                                    unitPrice = String.valueOf(priceTiers.get(i).getPrice());
                                    Log.d("con4", "sds");


                                }
                            }
                        }
                        // A quantity below every range, e.g. 5 against a first tier starting at
                        // 10, falls back to the first tier and its price.
                        if (unitPrice == null) {
                            minQtyText = String.valueOf(priceTiers.get(0).getName());
                            maxQtyText = String.valueOf(priceTiers.get(0).getPackSize());
                            unitPrice = String.valueOf(priceTiers.get(0).getPrice());
                        }
                    }
                }

                if (alreadyInCart) {
                    // The row keeps the price slabs it holds as JSON; the insert branch passes
                    // null in this position.
                    CartItem updatedItem = new CartItem(fullProduct.getQuantity(), fullProduct.getSubtitle(), fullProduct.getUrl(), (Integer.parseInt(qtyInput.getText().toString())), null, (Double.parseDouble(unitPrice)), System.currentTimeMillis(),minQtyText+"-"+maxQtyText+"₹ "+unitPrice,existingItem.selectedSpinnerPack,"","","");
                    // The updated row keeps the existing item's selectedSpinnerPack. The insert
                    // below passes null for it.
                    cartDatabase.updateCartItem(updatedItem);
                } else {
                    // The label joins the bounds and price, e.g. bounds 50 and 99 at price 90 give
                    // "50-99₹ 90".
                    CartItem insetCart = new CartItem(fullProduct.getQuantity(), fullProduct.getSubtitle(), fullProduct.getUrl(), (Integer.parseInt(qtyInput.getText().toString())), null, (Double.parseDouble(unitPrice)), System.currentTimeMillis(),minQtyText+"-"+maxQtyText+"₹ "+unitPrice,null,"","","");
                    cartDatabase.insertCartItem(insetCart);

                }
                // A Handler created here posts to this thread's looper, so the dismiss and toast
                // run on the UI thread after 1000 ms.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Added to Cart", Toast.LENGTH_LONG).show();

                    }
                }, 1000);


            }
        });
        // Apply moves the box to the suggested quantity, then computes the suggestion after that.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qtyInput.setText(String.valueOf(bulkQty));
                // This shows the suggestion's price before the loop below can overwrite unitPrice
                // with the next suggestion. Only the last-tier branch refreshes this text again.
                priceText.setText("Price:₹ " + unitPrice);
                if (priceTiers != null) {
                    if (priceTiers.size() > 0) {
                        // This loop stops at its first match, unlike the loops in onCreate and the
                        // editor action. Example: after Apply sets the box to 50 with tiers
                        // (10,49,100), (50,99,90), (100,100,80), tier 0 fails and tier 1 matches,
                        // so the next suggestion becomes 100 at 80 and the loop breaks.
                        for (int i = 0; i < priceTiers.size(); i++) {
                            String subName=priceTiers.get(i).getName();
                            String bag=priceTiers.get(i).getPackSize();
                            String price1=priceTiers.get(i).getPrice();
                            curMinQty = Integer.parseInt(priceTiers.get(i).getName());
                            curMaxQty = Integer.parseInt(priceTiers.get(i).getPackSize());
                            prevMinQty = Integer.parseInt(priceTiers.get(i).getName());
                            prevMaxQty = Integer.parseInt(priceTiers.get(i).getPackSize());
                            if (Integer.parseInt(qtyInput.getText().toString()) > (Integer.parseInt(priceTiers.get(priceTiers.size() - 1).getPackSize()))
                                    || isInRange(Integer.parseInt(qtyInput.getText().toString()), Integer.parseInt(priceTiers.get(priceTiers.size() - 1).getName()), Integer.parseInt(priceTiers.get(priceTiers.size() - 1).getPackSize()))) {
                                ladderText.setText("Buy " + priceTiers.get(priceTiers.size() - 1).getName() + " Pairs and recieve a reduced price of ₹ " + priceTiers.get(priceTiers.size() - 1).getPrice());
                                unitPrice = String.valueOf(priceTiers.get(priceTiers.size() - 1).getPrice());
                                bulkQty = String.valueOf(priceTiers.get(priceTiers.size() - 1).getName());
                                bulkMaxQty = String.valueOf(priceTiers.get(priceTiers.size() - 1).getPackSize());
                                priceText.setText("Price:₹ " + unitPrice);
                                Log.d("con1", "sds");

                            } else {
                                // In this branch the suggestion is the next tier, i + 1, when
                                // one exists.
                                if (curMinQty == curMaxQty) {
                                    if (i + 1 < priceTiers.size() && isInRange(Integer.parseInt(qtyInput.getText().toString()),Integer.parseInt(priceTiers.get(i).getName()),Integer.parseInt(priceTiers.get(i + 1).getName()))) {
                                        bulkQty = String.valueOf(priceTiers.get(i + 1).getName());
                                        bulkMaxQty = String.valueOf(priceTiers.get(i + 1).getPackSize());
                                        unitPrice = String.valueOf(priceTiers.get(i + 1).getPrice());
                                        ladderText.setText("Buy " + priceTiers.get(i + 1).getName() + " Pairs and recieve a reduced price of ₹ " + priceTiers.get(i + 1).getPrice());
                                        Log.d("con2", "sds");
                                        break;
                                    }
                                } else if (isInRange(Integer.parseInt(qtyInput.getText().toString()), curMinQty,curMaxQty)) {
                                    // This branch reads tier i + 1 without the bound check used in
                                    // the equal-bounds branch.
                                    Log.d("jvalue", "" + i);
                                    bulkQty = String.valueOf(priceTiers.get(i + 1).getName());
                                    bulkMaxQty = String.valueOf(priceTiers.get(i + 1).getPackSize());
                                    unitPrice = String.valueOf(priceTiers.get(i + 1).getPrice());
                                    ladderText.setText("Buy " + priceTiers.get(i + 1).getName() + " Pairs and recieve a reduced price of ₹ " + priceTiers.get(i + 1).getPrice());
                                    Log.d("con4", "sds");
                                    break;


                                }
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Scratch values rewritten by every tier loop with tier i's bounds. No value carries meaning
     * between loops.
     */
    int curMinQty = 0, curMaxQty = 0, prevMaxQty = 0, prevMinQty = 0;
    // Start is inclusive, end is exclusive.
    public static boolean isInRange(int x, int startRange, int endRange) {
        return x >= startRange && x < endRange;
    }

    /**
     * The quantity box's focus changes trigger nothing, so leaving the box does not recompute
     * prices.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * Recomputes the suggestion and the shown price when the user presses Done or Enter. Returning
     * false leaves the event unconsumed, so the default editor handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                (actionId == EditorInfo.IME_ACTION_DONE)) {
            // An empty box is skipped here because every branch below runs Integer.parseInt on its
            // text.
            if (qtyInput.getText().toString().isEmpty()) return false;
            if (priceTiers != null) {
                if (priceTiers.size() > 0) {
                    for (int i = 0; i < priceTiers.size(); i++) {
                        String subName=priceTiers.get(i).getName();
                        String bag=priceTiers.get(i).getPackSize();
                        String price1=priceTiers.get(i).getPrice();
                        curMinQty = Integer.parseInt(priceTiers.get(i).getName());
                        curMaxQty = Integer.parseInt(priceTiers.get(i).getPackSize());
                        prevMinQty = Integer.parseInt(priceTiers.get(i).getName());
                        prevMaxQty = Integer.parseInt(priceTiers.get(i).getPackSize());
                        // This uses > like onCreate and Apply, so a quantity equal to the last
                        // tier's upper bound falls through to the per-tier checks.
                        if (Integer.parseInt(qtyInput.getText().toString()) > (Integer.parseInt(priceTiers.get(priceTiers.size() - 1).getPackSize()))
                                || isInRange(Integer.parseInt(qtyInput.getText().toString()), Integer.parseInt(priceTiers.get(priceTiers.size() - 1).getName()), Integer.parseInt(priceTiers.get(priceTiers.size() - 1).getPackSize()))) {
                            ladderText.setText("Buy " + priceTiers.get(priceTiers.size() - 1).getName() + " Pairs and recieve a reduced price of ₹ " + priceTiers.get(priceTiers.size() - 1).getPrice());
                            unitPrice = String.valueOf(priceTiers.get(priceTiers.size() - 1).getPrice());
                            bulkQty = String.valueOf(priceTiers.get(priceTiers.size() - 1).getName());
                            bulkMaxQty = String.valueOf(priceTiers.get(priceTiers.size() - 1).getPackSize());
                            priceText.setText("Price:₹ " +priceTiers.get(priceTiers.size()-1).getPrice());

                        } else {
                            if (curMinQty == curMaxQty) {
                                if (i + 1 < priceTiers.size() && isInRange(Integer.parseInt(qtyInput.getText().toString()),Integer.parseInt(priceTiers.get(i).getName()),Integer.parseInt(priceTiers.get(i + 1).getName()))) {
                                    bulkQty = String.valueOf(priceTiers.get(i + 1).getName());
                                    bulkMaxQty = String.valueOf(priceTiers.get(i + 1).getPackSize());
                                    unitPrice = String.valueOf(priceTiers.get(i + 1).getPrice());
                                    ladderText.setText("Buy " + priceTiers.get(i + 1).getName() + " Pairs and recieve a reduced price of ₹ " + priceTiers.get(i + 1).getPrice());
                                     // In the equal-bounds case the shown price is the next
                                     // tier's. In the branch below it is tier i's own price, while
                                     // unitPrice still holds the next tier's.
                                     priceText.setText("Price:₹ "+priceTiers.get(i+1).getPrice());

                                }
                            } else if (isInRange(Integer.parseInt(qtyInput.getText().toString()), curMinQty,curMaxQty)) {
                                bulkQty = String.valueOf(priceTiers.get(i + 1).getName());
                                bulkMaxQty = String.valueOf(priceTiers.get(i + 1).getPackSize());
                                unitPrice = String.valueOf(priceTiers.get(i + 1).getPrice());
                                // For quantity 60 with tiers (10,49,100), (50,99,90),
                                // (100,100,80), this shows 90, tier 1's price, and suggests 100 at
                                // 80.
                                priceText.setText("Price:₹ " + priceTiers.get(i).getPrice());
                                ladderText.setText("Buy " + priceTiers.get(i + 1).getName() + " Pairs and recieve a reduced price of ₹ " + priceTiers.get(i + 1).getPrice());

                            }
                        }
                    }
                }
            }

        }
        // Also reached for other editor actions, which leaves them to the default handling.
        return false;
    }}
