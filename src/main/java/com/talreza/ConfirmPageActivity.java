/*
 * Shows the confirm_recharge_new layout and has no behavior of its own.
 */
package com.talreza;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ConfirmPageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.confirm_recharge_new);

    }
}
