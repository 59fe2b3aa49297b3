/*
 * Inflates one fixed layout in onCreate and does nothing else: no intent extras are read and no
 * views or listeners are bound.
 */
package com.talreza.Bus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talreza.R;

public class BoardingDroppingPointsActivityNew extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boarding_dropping_points_new);
    }
}
