/*
 * Lists phone number strings, which may contain HTML, and places a call when a row's button is
 * tapped. The click handler drops any label before a colon, keeps only the digits, builds a tel:
 * URI and starts ACTION_CALL only if the CALL_PHONE permission has already been granted.
 * phoneNumber and parts are adapter fields shared by every row and overwritten on each tap.
 */
package app.adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import prefs.SessionManager;
import androidx.core.content.ContextCompat;

public class CallNumberAdapter  extends  RecyclerView.Adapter<CallNumberAdapter.CallNumberViewHolder> {
    Context context;
    /**
     * getItemCount reads the array's length, so the array passed to the constructor must not be
     * null.
     */
    private String[] numbers;
    private String unusedNumber = "";
    private String phoneNumber = "";
    String[] parts;


    public CallNumberAdapter(Context context, String[] numbers)
    {
        this.context = context;
        this.numbers = numbers;
    }

    @Override
    public void onBindViewHolder(final CallNumberViewHolder holder, final int position) {
        // The markup is rendered for display only; dialing works from the raw string.
        holder.numberText.setText(Html.fromHtml(numbers[position]));

        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("NUm",numbers[position]);

                // For "Office: 022-1234", parts[1] is " 022-1234", which becomes "0221234". Only
                // the second segment is used, so "a:b:c" takes "b". The -1 limit keeps trailing
                // empty parts, so "Office:" gives an empty number.
                if(numbers[position].contains(":")){
                    parts = numbers[position].split("\\:", -1);
                    phoneNumber = parts[1].replaceAll( "[^0-9]", "");
                }
                else {
                    phoneNumber = numbers[position].replaceAll( "[^0-9]", "");
                }
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + Html.fromHtml(phoneNumber)));
                // Without the permission the tap returns silently; no permission request is made
                // here.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    return;
                }
                context.startActivity(callIntent);
            }
        });

        //Apply fontcolor on the view
        try
        {
            // Uses the same colour rule as the other adapters: the exact "#ffffff" is shown as
            // black.
            SessionManager session = new SessionManager(context);
            String fontcolor = session.getString("fontcolor");

            if(fontcolor!=null && fontcolor.length()>0) {
                if(fontcolor.equals("#ffffff")) {
                    holder.numberText.setTextColor(Color.parseColor("#000000"));
                }
                else {
                    holder.numberText.setTextColor(Color.parseColor(fontcolor));
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public CallNumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CallNumberViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_call_recyclerview, parent, false));
    }

    @Override
    public int getItemCount() {
        return numbers.length ;
    }

    public class CallNumberViewHolder extends RecyclerView.ViewHolder {

        TextView numberText;
        ImageButton callButton;

        public CallNumberViewHolder(View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.number);
            callButton = itemView.findViewById(R.id.callBtn);
        }
    }
}
