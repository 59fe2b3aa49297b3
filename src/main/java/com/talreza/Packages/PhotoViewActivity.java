/*
 * Shows a swipeable photo gallery. The list of photo URLs ("photo_array") and the starting index
 * ("position") come from intent extras. A ViewPager with a PhotoPagerAdapter shows the pages, and
 * a caption shows the current page as a 1-based "n / total". If the extras can't be read, the
 * activity finishes and onCreate stops before building the pager.
 */
package com.talreza.Packages;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.talreza.R;

import java.util.ArrayList;

public class PhotoViewActivity extends AppCompatActivity {


    protected ArrayList<String> photoUrls;
    protected String galleryTitle;
    public int startPosition;
    public ViewPager photoPager;
    public PhotoPagerAdapter pagerAdapter;

    /**
     * An exception while reading, such as an intent with no extras, makes the screen finish
     * instead of crashing.
     */
    private void readExtras() {
        try {
            Bundle extras = getIntent().getExtras();
            photoUrls = extras.getStringArrayList("photo_array");
            startPosition = extras.getInt("position");
        } catch (Exception exception) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        this.readExtras();
        // Extras could not be read, the activity is already closing
        if (isFinishing()) {
            return;
        }
        photoPager = (ViewPager) findViewById(R.id.photoPager);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(),this);
        photoPager.setAdapter(pagerAdapter);
        // The position is 0-based but the caption is 1-based, so starting at 2 with 5 photos the
        // caption reads "3 / 5".
        photoPager.setCurrentItem(startPosition);
        ((TextView) findViewById(R.id.tvGalleryText)).setText((startPosition + 1) + " / " + photoUrls.size());
        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            // Keeps the caption in step with swipes, using the same 1-based form.
            @Override
            public void onPageSelected(int position) {
                ((TextView) findViewById(R.id.tvGalleryText)).setText((position + 1) + " / " + photoUrls.size());
            }
        });

    }
}
