/*
 * onCreate calls the superclass and sets its layout; no views are looked up, filled or given
 * listeners.
 */
package com.talreza.Bus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talreza.R;

public class BusSeatSelectionNew extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_seat_selection_new);
    }
}
