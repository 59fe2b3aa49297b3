/*
 * Only inflates its layout in onCreate; there is no data loading, view lookup or listener setup.
 */
package com.talreza.Bus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talreza.R;

public class BusBookingOrderReview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_booking_order_review);
    }
}
