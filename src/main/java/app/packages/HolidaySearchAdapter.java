/*
 * Renders holiday search results in a RecyclerView, one card per HashMap of string fields.
 * onCreateViewHolder inflates holiday_search_result_item, and the holder looks up the card's views
 * once. onBindViewHolder then reads that row's map to fill in several parts of the card: a month
 * label, a discounted price, a struck-through actual price, an image loaded by Glide from the
 * session's "domain" setting, and a row of feature icons. Tapping the card header opens
 * PackageActivity with the row's id.
 */
package app.packages;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Packages.PackageActivity;
import com.talreza.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import prefs.SessionManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class HolidaySearchAdapter extends RecyclerView.Adapter<HolidaySearchAdapter.HolidayViewHolder> {


  Context context;
  /**
   * Session store read on every bind for the "domain" value that prefixes each image URL.
   */
  SessionManager preferences;
  /**
   * The constructor replaces this list with the caller's list and keeps it by reference, so
   * changes the caller makes show only after the adapter is notified.
   */
  ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

  public HolidaySearchAdapter(Context context, ArrayList<HashMap<String, String>> items) {
    this.context = context;
    this.items = items;
    preferences = new SessionManager(context);
  }


  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(HolidayViewHolder holder, final int position) {

    // Every lookup below reads this map, and the price and flag keys must all be present, because
    // length() and equals() are called directly on their values.
    final HashMap<String, String> item = items.get(position);



    // Only maxPrice is set in this block. If pkg_date is missing, shorter than 7 characters or not
    // in yyyy-MM-dd form, the exception is printed and maxPrice keeps whatever text the recycled
    // view last held.
    try {
      SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM");
      Date month = fmt.parse(item.get("pkg_date").substring(0, 7));
      Date d = new SimpleDateFormat("yyyy-MM-dd").parse(item.get("pkg_date"));
      // Example: pkg_date "2024-03-15" parses to 15 March 2024 and formats as "March 2024", with
      // month names in the default locale.
      SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");
      String monthName = dateFormat.format(d);
      // fmt reads only the year and month and ignores the trailing "-dd", so package_date and the
      // Calendar fields below fall on the first day of that month.
      Date package_date = fmt.parse(item.get("pkg_date"));
      Calendar cal = Calendar.getInstance();
      cal.setTime(package_date);
      int year = cal.get(Calendar.YEAR);
      int month1 = cal.get(Calendar.MONTH);
      int day = cal.get(Calendar.DAY_OF_MONTH);
      // This and the prints below only write to standard output; nothing on the card depends on
      // them.
      System.out.println(month1 + day + year);

      DateFormat dateFormat2 = new SimpleDateFormat("yyyy-dd-MM");

      DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

      System.out.println("Date: " + DateFormat.getDateInstance().format(month));

      System.out.println("Time: " + timeFormat.format(month));

      holder.maxPrice.setText(monthName);
    } catch (Exception e) {
      e.printStackTrace();
    }




    SpannableString ss2 = new SpannableString(item.get("off_price"));
    // AbsoluteSizeSpan(20) is measured in pixels, not scaled units, and covers the whole off_price
    // text.
    ss2.setSpan(new AbsoluteSizeSpan(20), 0, item.get("off_price").length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

    SpannableString ss1 = new SpannableString(item.get("offer") + " off");
    ss1.setSpan(new AbsoluteSizeSpan(20), 0, ss1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    // Example: off_price "12000" and offer "20%" give "₹ 12000 20% off".
    CharSequence reassuredTemp = TextUtils.concat("\u20B9 " + ss2, " ", ss1);

    String new1 = "\u20B9" + item.get("act_price");
    SpannableString ss = new SpannableString(new1);
    // Example: act_price "15000" shows as "₹15000" with the whole string struck through.
    ss.setSpan(new StrikethroughSpan(), 0, new1.length(), 0);
    holder.morePrice.setText(ss);
    // The URL is the session domain + "/images/packages/" + list_image. thumbnail(0.5f) shows a
    // half-size version first, crossFade fades the image in, and DiskCacheStrategy.ALL caches both
    // the source and the resized result.
    Glide.with(context)
            .load(preferences.getString("domain") + "/images/packages/" + item.get("list_image"))
            .thumbnail(0.5f)

            .crossFade()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(holder.packageImage);
    holder.nightsAndDays.setText(item.get("pkg_name"));
    // Example: nights "4" and days "5" give "4 Nights / 5 Days".
    holder.packageName.setText(item.get("nights") + " Nights" + " / " + item.get("days") + " Days");

    holder.price.setText(reassuredTemp);
    // Each of the first five flags shows its icon only for the exact value "Yes"; any other value,
    // including "yes" or "", hides it.
    if (item.get("guide").equals("Yes")) {
      holder.guideIcon.setVisibility(View.VISIBLE);
    } else {
      holder.guideIcon.setVisibility(View.GONE);
    }
    if (item.get("flights").equals("Yes")) {
      holder.flightIcon.setVisibility(View.VISIBLE);
    } else {
      holder.flightIcon.setVisibility(View.GONE);
    }
    if (item.get("meals").equals("Yes")) {
      holder.restaurantIcon.setVisibility(View.VISIBLE);
    } else {
      holder.restaurantIcon.setVisibility(View.GONE);
    }

    if (item.get("sightseeing").equals("Yes")) {
      holder.sightseeingIcon.setVisibility(View.VISIBLE);
    } else {
      holder.sightseeingIcon.setVisibility(View.GONE);
    }
    if (item.get("hotels").equals("Yes")) {
      holder.hotelIcon.setVisibility(View.VISIBLE);
    } else {
      holder.hotelIcon.setVisibility(View.GONE);
    }
    // The last three tests are inverted: only the exact value "No" hides the icon, so an empty or
    // unexpected value shows it.
    if (item.get("visa").equals("No")) {
      holder.visaIcon.setVisibility(View.GONE);
    } else {
      holder.visaIcon.setVisibility(View.VISIBLE);
    }
    if (item.get("cruise").equals("No")) {
      holder.highlightsIcon.setVisibility(View.GONE);
    } else {
      holder.highlightsIcon.setVisibility(View.VISIBLE);
    }

    if (item.get("highlights").equals("No")) {
      holder.newHighlightIcon.setVisibility(View.GONE);
    } else {
      holder.newHighlightIcon.setVisibility(View.VISIBLE);
    }


    // A new listener is set on every bind, replacing the one left from the view's previous row. It
    // captures this row's map, so the id sent as "idvalue" matches the card shown.
    holder.header.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context, PackageActivity.class);
        intent.putExtra("idvalue", item.get("id"));
        context.startActivity(intent);
      }
    });
  }

  @Override
  public HolidayViewHolder onCreateViewHolder(ViewGroup parent, int position) {
    // Passing attachToRoot false lets RecyclerView attach the row itself while still using the
    // parent's layout params.
    return new HolidayViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_search_result_item, parent, false));

  }


  /**
   * Caches the card's views once per created row, so binds don't search the hierarchy; the icons
   * mix TextView and ImageView, and the bind code only toggles their visibility.
   */
  public class HolidayViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout header;
    TextView packageName;
    TextView maxPrice;
    TextView morePrice;
    TextView price;
    ImageView packageImage;
    ImageView highlightsIcon, newHighlightIcon;


    TextView guideIcon, nightsAndDays, flightIcon, hotelIcon, transferIcon,
            restaurantIcon, sightseeingIcon, visaIcon;

    public HolidayViewHolder(View view) {
      super(view);

      packageImage = (ImageView) view.findViewById(R.id.packageImage);
      nightsAndDays = (TextView) view.findViewById(R.id.tvNightAndDays);
      packageName = (TextView) view.findViewById(R.id.tvPackageName);
      maxPrice = (TextView) view.findViewById(R.id.tvPackageMaxPrice);
      price = (TextView) view.findViewById(R.id.tvPackagePrice);
      morePrice = (TextView) view.findViewById(R.id.tvPackageMorePrice);
      flightIcon = (TextView) view.findViewById(R.id.icFlight);
      hotelIcon = (TextView) view.findViewById(R.id.icHotel);
      transferIcon = (TextView) view.findViewById(R.id.icTransfer);
      restaurantIcon = (TextView) view.findViewById(R.id.icRestaurant);
      sightseeingIcon = (TextView) view.findViewById(R.id.icSiteSeeing);
      visaIcon = (TextView) view.findViewById(R.id.icvisa);
      guideIcon = (TextView) view.findViewById(R.id.icguide);
      header = (RelativeLayout) view.findViewById(R.id.headerlayout);
      highlightsIcon = (ImageView) view.findViewById(R.id.ichighlights);
      newHighlightIcon = (ImageView) view.findViewById(R.id.newhightlight);


    }

  }
}
