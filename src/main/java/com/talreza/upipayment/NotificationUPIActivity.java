/*
 * Shows the details of one UPI transaction taken from intent extras, with amounts and balance
 * prefixed by a rupee sign and a tab and other extras shown as given. The remarks row appears only
 * when the Remarks extra is non-empty. Both buttons simply close the screen.
 */
package com.talreza.upipayment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talreza.R;
import com.talreza.ViaTextViewBold;

public class NotificationUPIActivity extends AppCompatActivity {
    ViaTextViewBold bodyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityupipayments);
        bodyText = findViewById(R.id.bodykey);
        Button pay = findViewById(R.id.btn_pay);
        Button btn_cancel = findViewById(R.id.btn_cancel);
        // Pay does the same as Cancel: it only finishes the activity and sets no result.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        RelativeLayout remarks = findViewById(R.id.remarks);
        // The body view is hidden here even though its text is filled in further down.
        bodyText.setVisibility(View.GONE);
        // The value views are cast to ViaTextViewBold, so each of these ids must be that type in
        // the layout or the cast throws.
        TextView balance = (ViaTextViewBold) findViewById(R.id.balancevalue);
        TextView transactionid = (ViaTextViewBold) findViewById(R.id.transactionIDvalue);
        TextView remarksvalue = (ViaTextViewBold) findViewById(R.id.remarksvalue);
        TextView clientvpa = (ViaTextViewBold) findViewById(R.id.ClientVPAvalue);
        TextView amount = (ViaTextViewBold) findViewById(R.id.Amountvalue);
        TextView refid = (ViaTextViewBold) findViewById(R.id.RefIDvalue);
        TextView balancevalue = (ViaTextViewBold) findViewById(R.id.Balancevalue);
        // Example: a Balance extra of 250.00 becomes the rupee sign, a tab, then 250.00; a missing
        // extra gives the text null after the tab, since string concatenation turns null into
        // "null".
        String finalBalance = "₹" + "\t" + getIntent().getStringExtra("Balance");
        String finalAmount = "₹" + "\t" + getIntent().getStringExtra("Amount");
        balancevalue.setText(finalBalance);
        refid.setText(getIntent().getStringExtra("RefID"));
        amount.setText(finalAmount);
        clientvpa.setText(getIntent().getStringExtra("ClientVPA"));
        // Views are paired with extras here, not by their ids: the transaction id view shows
        // ClientName and the view held in balance shows Status.
        transactionid.setText(getIntent().getStringExtra("ClientName"));
        balance.setText(getIntent().getStringExtra("Status"));
        bodyText.setText(getIntent().getStringExtra("body"));
        // The Remarks extra must be present, because getStringExtra returns null for a missing key
        // and calling equals on it throws.
        if (!getIntent().getStringExtra("Remarks").equals("")) {
            remarks.setVisibility(View.VISIBLE);
            remarksvalue.setText(getIntent().getStringExtra("Remarks"));
        } else {
            remarks.setVisibility(View.GONE);

        }


    }
}
