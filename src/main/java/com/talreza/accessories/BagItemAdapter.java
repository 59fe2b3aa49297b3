/*
 * Binds each cart entry to a row of the bag list, showing its name, price, brand, model, colour
 * and image, and lets the shopper remove the entry or change its quantity. The minus and plus
 * buttons change the entry's amount and report it at once. A typed quantity is reported only by a
 * keyboard action, which goes through QuantityEditorActionListener and then a delayed
 * DelayedReselectRunnable. Every change, including a removal, is reported through
 * cartListener.onItemChanged; a removal also deletes the row from LocalDatabase. The adapter keeps
 * the list it was given rather than a copy, and getItems returns that same list.
 */
package com.talreza.accessories;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import app.cart.CartItem;
import app.cart.LocalDatabase;
import app.cart.PriceFormatter;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * A class to populate the products details to Item View in My Bag Page.
 * This uses RecyclerView.
 */
public class BagItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this list with the caller's list, so the caller and the rows work
     * on one list.
     */
    private List<CartItem> items = new ArrayList<>();
    private Context context;
    private BagItemListener listener;
    private Boolean enabled = true;
    prefs.SessionManager     session;
    private LocalDatabase cartManager;
    /**
     * Package-visible so DelayedReselectRunnable can report through it; it receives every quantity
     * change and every removal made in these rows.
     */
    callback.BeneficiaryListener  cartListener;
    /**
     * hideKeyboard takes its window token from this activity, so it must be set before any editor
     * action fires.
     */
    Activity activity;

    Typeface fontLight, fontNova, fontNovaBold;

    /**
     * Creates its own SessionManager and LocalDatabase from the context; the flag and the listener
     * are stored as given.
     */
    public BagItemAdapter(Context context, boolean enabled, List<CartItem> items, callback.BeneficiaryListener CartListener,Activity mActivity) {
        this.context = context;
        this.items = items;
        this.enabled = enabled;
        session =  new prefs.SessionManager(context);
        cartManager = new LocalDatabase(context);
        cartListener=CartListener;
        activity = mActivity;
    }

    public void setListener(BagItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // An id is the row's position, so an entry's id changes when a row above it is removed;
        // the third row has id 2.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // onCreateViewHolder only ever creates BagItemViewHolder, so this check passes for every
        // row this adapter made.
        if (viewHolder instanceof BagItemViewHolder) {
            // The three typefaces are loaded from assets again on each bind and shared through the
            // fields.
            fontLight = Typeface.createFromAsset(context.getAssets(), "fonts/light.ttf");
            fontNova = Typeface.createFromAsset(context.getAssets(), "fonts/nova.ttf");
            fontNovaBold = Typeface.createFromAsset(context.getAssets(), "fonts/nova_bold.ttf");
            final BagItemViewHolder holder = (BagItemViewHolder) viewHolder;
            final CartItem item = items.get(position);
            holder.nameView.setTypeface(fontLight);
            holder.offerPriceView.setTypeface(fontLight);
            holder.brandView.setTypeface(fontLight);
            holder.modelView.setTypeface(fontLight);
            holder.colorView.setTypeface(fontLight);
            holder.brandView.setText("Brand :"+item.brand);
            holder.modelView.setText("Model :"+item.model);
            holder.colorView.setText("Color :"+item.color);
            holder.quantityInput.setBackgroundResource(R.drawable.bg_num_input);
            holder.quantityInput.setTypeface(fontLight);
            holder.offerPriceView.setText(item.selectedSpinner);
            holder.nameView.setText(item.productName);
            holder.quantityInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.quantityInput.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.dimen_standard_s20));
            holder.quantityInput.setLines(1);
            holder.quantityInput.setSingleLine(true);
            holder.quantityInput.setMinWidth(context.getResources().getDimensionPixelSize(R.dimen.dimen_standard_s14));
            holder.quantityInput.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dimen_standard_s1), 0, context.getResources().getDimensionPixelSize(R.dimen.dimen_standard_s1), 0);
            holder.quantityInput.setGravity(Gravity.CENTER);
            // This first selection uses whatever text the recycled field still holds from an
            // earlier bind.
            holder.quantityInput.setSelection(holder.quantityInput.getText().toString().length());
            holder.quantityInput.setTextColor(context.getResources().getColorStateList(R.color.color_disable_n2_2_enable_n2_4));
            holder.quantityInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_size_standard_body1));
            holder.quantityInput.setText(String.valueOf(item.amount));
            // The price is shown as a rupee sign and a space, followed by the PriceFormatter
            // output for priceItem.
            holder.actualPriceView.setText("₹ "+PriceFormatter.formatPrice(item.priceItem,context));
            holder.quantityInput.requestFocus();
            // Moves the cursor to the end of the amount that has just been set; an amount of 12
            // puts it at index 2.
            holder.quantityInput.setSelection(holder.quantityInput.getText().toString().length());

            holder.removeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes the stored row matched by product id and selected option. The
                    // adapter's own list is not touched here; the listener gets quantity 0 and the
                    // marker "last".
                    cartManager.deleteCartItem(item.productId,item.selectedSpinner);
                    cartListener.onItemChanged(0,"last","","","");
                }
            });


            // All three callbacks are empty, so typing alone reports nothing. A typed amount is
            // sent only when an editor action reaches QuantityEditorActionListener.
            holder.quantityInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });

            // The adapter, holder and entry are passed in so that the listener and its delayed
            // runnable can read this row's field and report for this entry.
            holder.quantityInput.setOnEditorActionListener(new QuantityEditorActionListener(this, holder, item));

            // The image URL is the session's "domain" value followed by /images/products/ and the
            // entry's image name. A half-size thumbnail shows first, and both source and resized
            // images go to the disk cache.
            Glide.with(context)
                    .load(session.getString("domain")+"/images/products/"+item.image)
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView);


            holder.decrementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

              // An empty field is ignored, as is any text that is not a whole number.
              if(!holder.quantityInput.getText().toString().equals("")) {
                  int typedAmount;
                  try {
                      typedAmount = Integer.parseInt(holder.quantityInput.getText().toString());
                  } catch (NumberFormatException e) {
                      return;
                  }
                  // item.amount is lowered before the check, so going down from 1 leaves
                  // item.amount at 0 while the field still shows 1. Nothing is reported in that
                  // case; the smallest quantity that can be reported is 1.
                  item.amount  = typedAmount-1;
                  if(item.amount>0) {
                      holder.quantityInput.setText(String.valueOf(item.amount));
                      // Reports the number read back from the field, the product id as text, the
                      // name, an "image,model,brand,color" string and the chosen pack. The
                      // increment button and DelayedReselectRunnable send the same arguments. A
                      // field showing 5 becomes 4, and 4 is reported.
                      cartListener.onItemChanged(Integer.parseInt(holder.quantityInput.getText().toString()), String.valueOf(item.productId),item.productName,item.image+","+item.model+","+item.brand+","+item.color,item.selectedSpinnerPack);
                  }
              }



                }
            });
            holder.incrementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        if(!holder.quantityInput.getText().toString().equals("")) {
                            // There is no upper bound. A field showing 3 sets item.amount to 4,
                            // the field then shows 4, and 4 is reported.
                            item.amount  = Integer.parseInt(holder.quantityInput.getText().toString())+1;
                            holder.quantityInput.setText(String.valueOf(item.amount));
                            cartListener.onItemChanged(Integer.parseInt(holder.quantityInput.getText().toString()), String.valueOf(item.productId),item.productName,item.image+","+item.model+","+item.brand+","+item.color,item.selectedSpinnerPack);
                        }


                }
            });
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself. The parent
        // is still passed so that the layout params from the XML take effect.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.bag_item_view, viewGroup, false);

        return new BagItemViewHolder(view);

    }

    public List<CartItem> getItems() {
        return items;
    }

    /**
     * Each child view is looked up once when a row is created, so a bind only sets values.
     */
    public class BagItemViewHolder extends RecyclerView.ViewHolder {
        public TextView removeView,modelView,brandView,colorView;
        public TextView nameView, offerPriceView, actualPriceView;
        public ImageView imageView,incrementButton,decrementButton;
        public EditText quantityInput;
        public BagItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.text_view_my_bag_product_name);
            offerPriceView = (TextView) itemView.findViewById(R.id.text_view_my_bag_product_offer_price);
            actualPriceView = (TextView) itemView.findViewById(R.id.text_view_my_bag_product_actual_price);
            removeView = (TextView) itemView.findViewById(R.id.text_view_remove_product);
            decrementButton = (ImageView) itemView.findViewById(R.id.viewDecBasketQty);
            modelView=(TextView)itemView.findViewById(R.id.productmodel) ;
            brandView=(TextView)itemView.findViewById(R.id.productbrand);
            colorView=(TextView)itemView.findViewById(R.id.productcolor);
            imageView = (ImageView) itemView.findViewById(R.id.image_view_my_bag_product_img);
            incrementButton =(ImageView)itemView.findViewById(R.id.viewIncBasketQty);
            quantityInput = (EditText) itemView.findViewById(R.id.txtInBasket);
        }
    }


    /**
     * Closes the soft keyboard for the whole activity window, whichever view has focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public interface BagItemListener {

    }
}
