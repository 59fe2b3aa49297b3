/*
 * Shows the splash layout as a static info screen, with its progress bar hidden and a fixed
 * version label written in.
 */
package com.talreza;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.talreza.Views.FontTextView;

public class AppinfoActivity extends AppCompatActivity {

    FontTextView versionText;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splachscreen);
        versionText = (FontTextView) findViewById(R.id.appversion);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        progressBar.setVisibility(View.GONE);

        // The version text is a literal here, not read from the installed package.
        versionText.setText("Version :" + "1.0.6");

    }
}
