/*
 * Shows the stored notifications as a swipeable list, and saves an incoming one first when the
 * screen is opened with data. Each open with a message and type extra, and no saved state, is
 * stamped with the current time and written to the notification store; a non-empty picture extra
 * also opens an image dialog. The whole store is then read back as a JSON array and split into
 * five parallel lists, which are reversed and handed to the adapter. A swipe deletes the row from
 * the adapter and the store, then reads the store again only to show or hide the empty-list text.
 * Both back paths lead to the dashboard.
 */
package com.talreza;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.Views.FontTextView;
import com.squareup.picasso.Picasso;

import app.adapters.NotificationAdapter;

import callback.SwipeCallback;

import imageUrl2.NotificationDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {
    /**
     * Shown when the store holds zero notifications and hidden otherwise; onCreate and the swipe
     * handler both set it from a fresh read.
     */
    FontTextView noDataText;

    /**
     * ids, images, messages, dates and types are parallel lists: index i in each describes the
     * same notification, so they must keep the same length and order because the adapter receives
     * all five.
     */
    public ArrayList<String> ids = new ArrayList<String>();
    public ArrayList<String> images = new ArrayList<String>();
    ArrayList<String> messages = new ArrayList<String>();
    ArrayList<String> dates = new ArrayList<String>();
    ArrayList<String> types = new ArrayList<String>();
    NotificationAdapter adapter;
    NotificationDbHelper dbHelper;
    /**
     * Holds the last JSON array read from the store; after a swipe it is read again only to decide
     * whether the list is empty.
     */
    JSONArray notifications;
    ImageView backButton;
    Toolbar toolbar;
    RecyclerView.LayoutManager layoutManager;
    RelativeLayout coordinatorLayout, imageParentLayout;
    PopupWindow popupWindow;
    FontTextView titleText;
    RecyclerView recyclerView;

    @Override
    public void onBackPressed() {
        // The default handling finishes this screen, and the dashboard is then started explicitly,
        // so back lands on the dashboard.
        super.onBackPressed();
        Intent intent = new Intent(NotificationActivity.this, SkyDashboardActivity.class);
        startActivity(intent);
    }

    /**
     * Wraps a SwipeCallback in an ItemTouchHelper on the list, so a swipe removes the row and its
     * stored entry.
     */
    private void attachSwipeToDelete() {
         SwipeCallback itemValueS = new SwipeCallback(NotificationActivity.this) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                int adapterPosition = viewHolder.getAdapterPosition();
                // The deletion key is read from the adapter's titles before removeItem runs, while
                // the position still points at the swiped row; doing it afterwards would pick the
                // next row's value.
                String removedItem = adapter.titles.get(adapterPosition);

                adapter.removeItem(adapterPosition);
                dbHelper.deleteNotification(removedItem);
                try {
                    // Only the empty-text visibility is derived from this reload; the adapter is
                    // not rebuilt from it.
                    notifications = dbHelper.getNotifications();
                    if (notifications.length() == 0) {
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A failed reload is only printed; the row has already left the adapter and
                    // the store by then.
                    e.printStackTrace();
                }
            }
        };

        new ItemTouchHelper(itemValueS).attachToRecyclerView(recyclerView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        try {
            recyclerView = findViewById(R.id.notificationRecyclerView);
            noDataText = findViewById(R.id.noDataText);
            toolbar = findViewById(R.id.toolbar1);
            titleText = findViewById(R.id.toolbar_title);
            dbHelper = new NotificationDbHelper(this);
            // Created here but only applied to the list once the adapter exists.
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setNestedScrollingEnabled(false);
            backButton = findViewById(R.id.back_btn);
            popupWindow = new PopupWindow(this);
            coordinatorLayout = findViewById(R.id.coordinatorLayout);
            imageParentLayout = findViewById(R.id.imageparentlayout);
            // Extras are present only when the activity was opened with data; without them nothing
            // is saved.
            if (getIntent().getExtras() != null) {
                Date c = Calendar.getInstance().getTime();
                // Pattern gives day, short month name, year, then hours and minutes on a 24-hour
                // clock, with a trailing space that becomes part of the stored date.
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy HH:mm ");
                String formattedDate = df.format(c);
                Log.d("Date", formattedDate);
                // Logs every extra with its value.
                for (String key : getIntent().getExtras().keySet()) {
                    Log.d("MainActivity: ", "Key: " + key + " Value: " + getIntent().getExtras().get(key));
                }
                if (getIntent().getExtras().containsKey("click_action")) {
                    Log.d("Act", getIntent().getExtras().get("click_action").toString());
                }
                // A recreated activity gets back the same intent; checking for no saved state
                // keeps a rotation from saving the same notification twice. Both message and type
                // must be present.
                if (savedInstanceState == null && getIntent().getExtras().containsKey("message") && getIntent().getExtras().containsKey("type")) {
                    Object value1 = getIntent().getExtras().get("message");
                    Object value2 = getIntent().getExtras().get("type");
                    // Starts as an empty string so the check below works when there is no picture
                    // extra.
                    Object value3 = "";
                    if (getIntent().getExtras().containsKey("main_picture")) {
                        value3 = getIntent().getExtras().get("main_picture");
                        Log.d("Value3", value3.toString());
                    }
                    // No picture means an empty image field; otherwise the dialog is shown first
                    // and the picture address is stored with the entry.
                    if (value3.toString().equals("")) {
                        dbHelper.saveNotification(value1.toString(), formattedDate, value2.toString(), "");
                    } else {
                        showImagePopup();
                        dbHelper.saveNotification(value1.toString(), formattedDate, value2.toString(), value3.toString());
                    }
                }
            }
            // Starts the dashboard without finishing this screen.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mainIntent = new Intent(NotificationActivity.this, SkyDashboardActivity.class);
                    startActivity(mainIntent);
                }
            });
            // The list is built on every open, with or without extras.
            {
                try {
                    // Only messages is cleared before the loop refills the lists.
                    messages.clear();
                    notifications = dbHelper.getNotifications();
                    if (notifications.length() == 0) {
                        noDataText.setVisibility(View.VISIBLE);
                    } else {
                        noDataText.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < notifications.length(); i++) {
                        Log.d("Notification", notifications.toString());
                        JSONObject notification = notifications.getJSONObject(i);
                        String message = "";
                        String date = "";
                        String type = "";
                        String id = "";
                        String image = "";
                        // getString throws JSONException when a key is missing, which ends the
                        // whole list build in the catch below; an empty value just keeps the
                        // default empty string.
                        if (!notification.getString("message").equals("")) {
                            message = notification.getString("message");
                        }
                        if (!notification.getString("date").equals("")) {
                            date = notification.getString("date");
                        }
                        if (!notification.getString("type").equals("")) {
                            type = notification.getString("type");
                        }
                        // The id is copied as is, without the empty check the other fields get.
                        id = notification.getString("id");
                        if (!notification.getString("image").equals("")) {
                            image = notification.getString("image");
                        }
                        messages.add(message);
                        dates.add(date);
                        types.add(type);
                        ids.add(id);
                        images.add(image);
                    }
                    // All five lists are reversed together so their indexes stay aligned; a store
                    // order of A, B, C becomes C, B, A in every list.
                    Collections.reverse(messages);
                    Collections.reverse(dates);
                    Collections.reverse(types);
                    Collections.reverse(ids);
                    Collections.reverse(images);
                    // The adapter gets the application context and the five aligned lists.
                    adapter = new NotificationAdapter(getApplicationContext(), ids, messages, dates, types, images);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Attached after the list is built; a swipe needs the adapter, which stays unset only
            // if reading the store failed.
            attachSwipeToDelete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog from the picture layout and loads the picture extra into it with Picasso;
     * onCreate calls it only when that extra is present and non-empty.
     */
    void showImagePopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NotificationActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popUp = inflater.inflate(R.layout.imagefromfirebase, null);
        builder.setView(popUp);

        ImageView imageFromFirebase = popUp.findViewById(R.id.imagefromfirebaseimg);
        ImageView closeBtn = popUp.findViewById(R.id.closeBtn);
        if (getIntent().getExtras() != null) {
            Picasso.get().load(getIntent().getExtras().get("main_picture").toString()).into(imageFromFirebase);
        }
        AlertDialog dialog = builder.create();
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        // Tapping the picture closes the dialog.
        imageFromFirebase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
