/*
 * Shows the activity_model_two layout and has no further behaviour.
 */
package com.talreza;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ModelTwo extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_two);
    }
}
