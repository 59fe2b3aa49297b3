/*
 * Hosts a StockTransferFragment. On create it sets the stockfirebase layout and, in one committed
 * transaction, replaces whatever sits in the placeholder container with a new fragment instance.
 */
package com.talreza;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.fragments.StockTransferFragment;

public class StockFirebase extends AppCompatActivity
{


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stockfirebase);
        StockTransferFragment stockTransferFragment=new StockTransferFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.your_placeholder, stockTransferFragment);

        transaction.commit();

    }
}
