/*
 * Shows a review screen for one product passed in the launching Intent as the serializable
 * "fullproductvalue" extra: its image, subtitle, brand, model, and the first sub-item's pack size
 * and price. Five star images act as a rating input, and tapping star n calls updateStars to fill
 * stars 1 through n and empty the rest. The cancel button closes the screen, and the toolbar's bag
 * menu item opens StarCeckoutActivity.
 */
package com.talreza.accessories;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.talreza.R;

import app.cart.Product;

import prefs.SessionManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class WriteReviewActivity extends AppCompatActivity  {
    AppCompatTextView toolbarTitle;
    SessionManager session;
    Toolbar toolbar;
    EditText commentsEdit;
    ImageView star1, star2, star3, star4, star5;
    TextView productNameText,detailsText,priceText,modelText,rateProductText,originalPriceText,cancelButton,submitButton;
    ImageView productImage;
    Product product;
    LinearLayout ratingContainer;

    // Shows the first `rating` stars as filled and the rest as unfilled.
    public static void updateStars(View ratingContainer, int rating, @DrawableRes int unfilled, @DrawableRes int filled) {
        // Each case sets all five stars, so a lower pick clears stars left filled by a higher one;
        // a rating of 3 fills star1 to star3 and empties star4 and star5. Values outside 0 to 5
        // match no case and leave the stars as they were. The stars are found by id under
        // ratingContainer, so that view must contain star1 to star5.
        switch (rating) {
            case 0:
                ((ImageView) ratingContainer.findViewById(R.id.star5)).setImageResource(unfilled);
                ((ImageView) ratingContainer.findViewById(R.id.star4)).setImageResource(unfilled);
                ((ImageView) ratingContainer.findViewById(R.id.star3)).setImageResource(unfilled);
                ((ImageView) ratingContainer.findViewById(R.id.star2)).setImageResource(unfilled);
                ((ImageView) ratingContainer.findViewById(R.id.star1)).setImageResource(unfilled);
                break;
            case 1:
                ((ImageView) ratingContainer.findViewById(R.id.star5)).setImageResource(unfilled);
                ((ImageView) ratingContainer.findViewById(R.id.star4)).setImageResource(unfilled);
                ((ImageView) ratingContainer.findViewById(R.id.star3)).setImageResource(unfilled);
                ((ImageView) ratingContainer.findViewById(R.id.star2)).setImageResource(unfilled);
        ((ImageView) ratingContainer.findViewById(R.id.star1)).setImageResource(filled);
        break;
      case 2:
        ((ImageView) ratingContainer.findViewById(R.id.star5)).setImageResource(unfilled);
        ((ImageView) ratingContainer.findViewById(R.id.star4)).setImageResource(unfilled);
        ((ImageView) ratingContainer.findViewById(R.id.star3)).setImageResource(unfilled);
        ((ImageView) ratingContainer.findViewById(R.id.star2)).setImageResource(filled);
        ((ImageView) ratingContainer.findViewById(R.id.star1)).setImageResource(filled);
        break;
      case 3:
        ((ImageView) ratingContainer.findViewById(R.id.star5)).setImageResource(unfilled);
        ((ImageView) ratingContainer.findViewById(R.id.star4)).setImageResource(unfilled);
        ((ImageView) ratingContainer.findViewById(R.id.star3)).setImageResource(filled);
        ((ImageView) ratingContainer.findViewById(R.id.star2)).setImageResource(filled);
        ((ImageView) ratingContainer.findViewById(R.id.star1)).setImageResource(filled);
        break;
      case 4:
        ((ImageView) ratingContainer.findViewById(R.id.star5)).setImageResource(unfilled);
        ((ImageView) ratingContainer.findViewById(R.id.star4)).setImageResource(filled);
        ((ImageView) ratingContainer.findViewById(R.id.star3)).setImageResource(filled);
        ((ImageView) ratingContainer.findViewById(R.id.star2)).setImageResource(filled);
        ((ImageView) ratingContainer.findViewById(R.id.star1)).setImageResource(filled);
        break;
      case 5:
        ((ImageView) ratingContainer.findViewById(R.id.star5)).setImageResource(filled);
        ((ImageView) ratingContainer.findViewById(R.id.star4)).setImageResource(filled);
        ((ImageView) ratingContainer.findViewById(R.id.star3)).setImageResource(filled);
        ((ImageView) ratingContainer.findViewById(R.id.star2)).setImageResource(filled);
        ((ImageView) ratingContainer.findViewById(R.id.star1)).setImageResource(filled);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The rateheaderlayout layout must supply every id looked up below, or the casts and setters
    // that follow fail with null.
    setContentView(R.layout.rateheaderlayout);
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    session = new SessionManager(getApplicationContext());
    setSupportActionBar(toolbar);
    // The action bar is the toolbar installed on the line above, so it is non-null here.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);



      // This container is the root passed to updateStars, so it must hold the five star views
      // found next.
      ratingContainer = findViewById(R.id.input_rating_container);

      star1 = findViewById(R.id.star1);
      star2 = findViewById(R.id.star2);
      star3 = findViewById(R.id.star3);
      star4 = findViewById(R.id.star4);
      star5 = findViewById(R.id.star5);

      // Each star passes its own position as the rating, so tapping star1 fills one star and
      // tapping star5 fills all five, using the large drawables.
      star1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          updateStars(ratingContainer,1,R.drawable.ic_star_outline_big,R.drawable.ic_star_filled_big);
        }
      });
      star2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          updateStars(ratingContainer,2,R.drawable.ic_star_outline_big,R.drawable.ic_star_filled_big);
        }
      });
      star3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          updateStars(ratingContainer,3,R.drawable.ic_star_outline_big,R.drawable.ic_star_filled_big);
        }
      });
      star4.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          updateStars(ratingContainer,4,R.drawable.ic_star_outline_big,R.drawable.ic_star_filled_big);
        }
      });
      star5.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          updateStars(ratingContainer,5,R.drawable.ic_star_outline_big,R.drawable.ic_star_filled_big);
        }
      });


      productImage = findViewById(R.id.image_view_product);

      productNameText = findViewById(R.id.text_view_product_name);
      priceText = findViewById(R.id.text_view_product_price);
      modelText = findViewById(R.id.text_view_model);
      rateProductText = findViewById(R.id.text_view_rate_product);
      detailsText = findViewById(R.id.text_view_product_details);
      cancelButton = findViewById(R.id.cancel_writing_review);
      submitButton = findViewById(R.id.txtSubmit);
      commentsEdit = findViewById(R.id.edtComments);

      originalPriceText = findViewById(R.id.text_view_product_original_price);

    Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/light.ttf");
    Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/regular.ttf");
    Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/nova_bold.ttf");
    // Of the fonts loaded here, only the medium one is applied to the labels below.
    Typeface typeface_medium = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/medium.ttf");
      productNameText.setTypeface(typeface_medium);
    rateProductText.setTypeface(typeface_medium);
      detailsText.setTypeface(typeface_medium);
    priceText.setTypeface(typeface_medium);
    originalPriceText.setTypeface(typeface_medium);

      toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
      toolbarTitle = (AppCompatTextView) findViewById(R.id.toolbar_title);
      // Precondition: the launching Intent must carry the product extra, since product stays null
      // otherwise and is dereferenced below without a check.
      if(getIntent().getExtras()!=null) {
          product=(Product)getIntent().getSerializableExtra("fullproductvalue");
      }
        // The HeaderBar style is set on the toolbar's own context, then its color and icon are
        // applied directly.
        toolbar.getContext().setTheme(R.style.HeaderBar);
      toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
      toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
      toolbarTitle.setTextColor(getResources().getColor(R.color.white));
      productNameText.setText(product.getSubtitle());
      detailsText.setText("Brand :"+product.getThumbnail());
      modelText.setText("Model :"+product.getTitle());
      // The product must have at least one sub-item: get(0) on an empty list throws
      // IndexOutOfBoundsException. For a sub-item "Box" with pack size 12 this shows "Box-12Pcs",
      // and the next line shows its price after the rupee sign.
      priceText.setText(product.getSubItems().get(0).getName() + "-" + product.getSubItems().get(0).getPackSize() + "Pcs");
      originalPriceText.setText("₹ " + product.getSubItems().get(0).getPrice());

      cancelButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Closing the activity returns to the screen that launched it, without keeping any
            // rating or comment.
            finish();
          }
      });
      submitButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {

          }
      });


    // Uses the same image URL scheme as the product list. Loading with the application context
    // ties the request to the app's lifecycle rather than this screen's.
    Glide.with(getApplicationContext()).load(session.getString("domain")+"/images/products/" + product.getUrl()).thumbnail(0.5F).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(productImage);




  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_pdp, menu);
    // Returning true makes the inflated menu visible.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == R.id.item_bag) {
      // After starting the checkout screen, control still falls through to the superclass, so
      // every item, item_bag included, returns whatever the default handling decides.
      startActivity(new Intent(getApplicationContext(),StarCeckoutActivity.class));
    }

    return super.onOptionsItemSelected(item);
  }
}
