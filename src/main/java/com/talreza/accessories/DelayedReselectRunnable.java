/*
 * Runs after the delay set by QuantityEditorActionListener and reads that listener's adapter,
 * holder and entry fields directly.
 */
package com.talreza.accessories;

import android.widget.EditText;

class DelayedReselectRunnable implements Runnable {
    final QuantityEditorActionListener listener;

    DelayedReselectRunnable(QuantityEditorActionListener quantityEditorActionListener) {
        this.listener = quantityEditorActionListener;
    }

    @Override
    public void run() {
        // The field is checked again at run time because it may have been cleared during the
        // delay; non-empty text is reported and the cursor is moved after the last digit.
        if (!this.listener.holder.quantityInput.getText().toString().equals("")) {
            this.listener.adapter.cartListener.onItemChanged(Integer.parseInt(this.listener.holder.quantityInput.getText().toString()), String.valueOf(this.listener.item.productId), this.listener.item.productName, this.listener.item.image + "," + this.listener.item.model + "," + this.listener.item.brand + "," + this.listener.item.color, this.listener.item.selectedSpinnerPack);
            EditText editText = this.listener.holder.quantityInput;
            editText.setSelection(editText.getText().toString().length());
        }
    }
}
