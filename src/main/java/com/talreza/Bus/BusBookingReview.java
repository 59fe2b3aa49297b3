/*
 * Inflates a single layout in onCreate and stops there, so every view on screen keeps its
 * layout-defined content.
 */
package com.talreza.Bus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talreza.R;

public class BusBookingReview extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_booking_review);
    }
}
