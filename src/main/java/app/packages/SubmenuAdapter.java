/*
 * Lists PackageItems as bullet lines inside another row's nested list. Each bind puts a black
 * bullet and the item's subtitle into serviceName as HTML, and justifies the text on Android O and
 * later. subDetails is filled only when the subtitle is non-empty and is left hidden either way.
 */
package app.packages;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import java.util.ArrayList;

public class SubmenuAdapter extends RecyclerView.Adapter<SubmenuAdapter.SubmenuViewHolder> {
  ArrayList<PackageItem> items;
  Context context;
  Typeface font;
  /**
   * Never read or changed in this class.
   */
  int selectedPosition = -1;

  public SubmenuAdapter(Context context, ArrayList<PackageItem> items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(SubmenuViewHolder holder, final int position) {

    PackageItem item = items.get(position);
    font = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");
    // Logs each bound item's name under the tag "itemss".
    Log.d("itemss", item.getName() + "");
    String str = item.getSubtitle();

    holder.serviceName.setTypeface(font);

    holder.serviceName.setVisibility(View.VISIBLE);
    // The subtitle is inserted into the HTML without escaping, so any tags or entities in it are
    // interpreted rather than shown. A null subtitle appears as the text "null".
    holder.serviceName.setText(Html.fromHtml("<font color='#000000'> \u25CF </font>" + str));
    // getSubtitle() must not be null here, or equals throws. Both branches leave subDetails GONE;
    // the non-empty branch only sets its font and text.
    if (!item.getSubtitle().equals("")) {

      holder.subDetails.setVisibility(View.GONE);
      holder.subDetails.setTypeface(font);

      holder.subDetails.setText(item.getSubtitle());

    } else {
      holder.subDetails.setVisibility(View.GONE);
    }

    // setJustificationMode exists only from API 26 (Android O), so the check keeps older devices
    // from calling a method they lack.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      holder.serviceName.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }

  }

  @Override
  public SubmenuViewHolder onCreateViewHolder(ViewGroup parent, int position) {
    return new SubmenuViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.packagesubmenu, parent, false));

  }

  public class SubmenuViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keeps the row's root view alongside the two text views looked up from it.
     */
    public final View rootView;
    public final TextView subDetails;
    public final TextView serviceName;

    public SubmenuViewHolder(View view) {
      super(view);
      rootView = view;

      serviceName = (TextView) view.findViewById(R.id.service_name);
      subDetails = (TextView) view.findViewById(R.id.subdetailslayout);

    }

  }


}
