/*
 * Shows the tour amount screen with three payment-choice checkboxes and makes them behave as a
 * single choice, so checking any one clears the other two. Each listener acts only when its own
 * box becomes checked. Unchecking a box therefore leaves the others alone, and all three can end
 * up clear.
 */
package com.talreza.Packages;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.talreza.R;

public class PackageEstimateActivity extends AppCompatActivity {

    CheckBox payAdvanceCheckBox,payFullAmountCheckBox,wishPayAmountCheckBox;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.touramount);
	    payAdvanceCheckBox=(CheckBox)findViewById(R.id.payadvance);
		payFullAmountCheckBox=(CheckBox)findViewById(R.id.payfullamount);
		wishPayAmountCheckBox=(CheckBox)findViewById(R.id.wishpayamount);
	    // Clearing the other boxes fires their own listeners, but those act only when checked, so
	    // the change does not bounce back. For example, checking full amount while advance is
	    // checked clears advance, and advance's listener then sees it unchecked and does nothing.
	    payAdvanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(payAdvanceCheckBox.isChecked())
                {
                    payFullAmountCheckBox.setChecked(false);
                    wishPayAmountCheckBox.setChecked(false);
                }
            }
        });
        payFullAmountCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(payFullAmountCheckBox.isChecked()) {
                    payAdvanceCheckBox.setChecked(false);
                    wishPayAmountCheckBox.setChecked(false);
                }

            }
        });
        wishPayAmountCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(wishPayAmountCheckBox.isChecked())
                {
                    payAdvanceCheckBox.setChecked(false);
                    payFullAmountCheckBox.setChecked(false);

                }
            }
        });

	}

}
