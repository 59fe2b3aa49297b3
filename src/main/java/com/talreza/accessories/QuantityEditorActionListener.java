/*
 * Handles keyboard actions on one bag row's quantity field. On Enter, Next, Done or Back it closes
 * the keyboard and, when the field is not empty, schedules DelayedReselectRunnable to report the
 * typed amount 400 ms later.
 */
package com.talreza.accessories;

import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import app.cart.CartItem;

class QuantityEditorActionListener implements TextView.OnEditorActionListener {
    final BagItemAdapter adapter;
    final BagItemAdapter.BagItemViewHolder holder;
    final CartItem item;

    QuantityEditorActionListener(BagItemAdapter bagItemAdapter, BagItemAdapter.BagItemViewHolder bagItemViewHolder, CartItem cartItem) {
        this.adapter = bagItemAdapter;
        this.holder = bagItemViewHolder;
        this.item = cartItem;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Enter, Next, Done or Back: hide the keyboard and report the entered quantity
        if ((keyEvent != null && keyEvent.getKeyCode() == 66) || i == 5 || i == 6 || (keyEvent != null && keyEvent.getKeyCode() == 4)) {
            this.adapter.hideKeyboard();
            if (!this.holder.quantityInput.getText().toString().equals("")) {
                // Handler() binds to the calling thread's looper, so the runnable later runs on
                // that same thread.
                new Handler().postDelayed(new DelayedReselectRunnable(this), 400);
            }
        }
        // Returning false leaves the action unconsumed, so the platform's default handling still
        // runs.
        return false;
    }
}
