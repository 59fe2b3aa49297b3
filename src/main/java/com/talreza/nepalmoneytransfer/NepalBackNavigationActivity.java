/*
 * Sets up a toolbar with an up arrow and, only on first creation and only for one view type,
 * places an AddBeneficiaryFragment in the container. It then colors the toolbar from session
 * values. For any other view type the container is left empty.
 */
package com.talreza.nepalmoneytransfer;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.talreza.R;

import app.beneficiary.AddBeneficiaryFragment;

import prefs.SessionManager;

/**
 * Nepal counterpart of BackNavigationActivity: for the "new_beneficiary" view type it hosts
 * AddBeneficiaryFragment, handing on the "type" extra ("add" or "Transfer").
 */
public class NepalBackNavigationActivity extends AppCompatActivity {

    TextView titleView;
    Toolbar toolbar;
    Fragment currentFragment;
    SessionManager settingsStore;

    /**
     * Any failure here, such as a missing or malformed color string, leaves the layout's colors.
     */
    void applyTheme() {
        // The font color is applied first, so a bad value there also skips the background.
        try {
            String themeColor = settingsStore.getString("color");
            String themeFontColor = settingsStore.getString("fontcolor");
            titleView.setTextColor(Color.parseColor(themeFontColor));
            // A stored value of exactly "color" leaves the toolbar background as laid out.
            if (!themeColor.equals("color"))
                toolbar.setBackgroundColor(Color.parseColor(themeColor));
        } catch (Exception ignored) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_navigation);
        toolbar = findViewById(R.id.toolbar1);
        titleView = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar title is hidden because titleView carries the title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        settingsStore = new SessionManager(this);

        String viewType = getIntent().getStringExtra("view_type");
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if ("new_beneficiary".equals(viewType) && savedInstanceState == null) {
            String type = getIntent().getStringExtra("type");
            // Only an exact "Transfer" gives the transfer title; null or any other value gives the
            // add title.
            titleView.setText("Transfer".equals(type) ? "Fund Transfer" : "Add New Beneficiary");

            Bundle extras = new Bundle();
            extras.putString("type", type);
            currentFragment = new AddBeneficiaryFragment();
            currentFragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, currentFragment).commit();
        }
        applyTheme();
    }
}
