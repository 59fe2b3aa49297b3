/*
 * Shows a list of PackageItems, one row per item, with the item's name as a heading. Each row
 * holds a nested RecyclerView that is given a fresh SubmenuAdapter over that item's extraItems, so
 * every row lists its own children under the heading. Only the name and extraItems are read here.
 */
package app.packages;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import java.util.ArrayList;

public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.PackageListViewHolder> implements View.OnClickListener {

  /**
   * Never read or changed in this class.
   */
  private int selectedPosition = -1;
  private ArrayList<PackageItem> items;

  Context context;
  Typeface font;

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onClick(View v) {
  }

  public PackageListAdapter(ArrayList<PackageItem> items, Context context) {
    this.items = items;
    this.context = context;
  }

  @Override
  public void onBindViewHolder(PackageListViewHolder holder, final int position) {

    PackageItem item = items.get(position);
    // The font is loaded from assets on every bind, and the field holds only the most recent one.
    font = Typeface.createFromAsset(context.getAssets(), "fonts/regular.ttf");


    holder.recyclerView.setHasFixedSize(true);
    // A new SubmenuAdapter is created on each bind so a recycled row shows the new item's
    // children. extraItems must not be null, since the inner adapter calls size() on it.
    holder.recyclerView.setAdapter(new SubmenuAdapter(context, item.getExtraItems()));
    // With nested scrolling off, the inner list does not scroll on its own, and scroll gestures go
    // to the outer list.
    holder.recyclerView.setNestedScrollingEnabled(false);
    holder.serviceName.setTypeface(font);

    holder.serviceName.setText(item.getName());
    // 15f is in scaled pixels, since the one-argument setTextSize uses sp units.
    holder.serviceName.setTextSize(15f);

  }

  @Override
  public PackageListViewHolder onCreateViewHolder(ViewGroup parent, int position) {
    return new PackageListViewHolder(
            LayoutInflater.from(parent.getContext()).inflate(R.layout.packagemainview, parent, false));

  }

  public static class PackageListViewHolder extends RecyclerView.ViewHolder {
    TextView serviceName;
    RecyclerView recyclerView;

    public PackageListViewHolder(View itemView) {
      super(itemView);
      serviceName = (TextView) itemView.findViewById(R.id.service_name);
      // The nested list found here is the one filled per row in onBindViewHolder.
      recyclerView = (RecyclerView) itemView.findViewById(R.id.recycleView);

    }
  }


}
