/*
 * Pages through product images in a ViewPager, one page per file name in the array. Each page
 * inflates fragment_gallery, and Glide loads the image from the stored "domain" setting plus
 * "/images/products/" plus the file name. The inflated page is itself the key object returned to
 * the pager, which isViewFromObject and destroyItem rely on.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.talreza.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import prefs.SessionManager;

public class ProductImagePagerAdapter extends PagerAdapter {

    private String[] imageUrls;
    private Context context;
    SessionManager settings;

    public ProductImagePagerAdapter(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        settings = new SessionManager(this.context);
    }

    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity is enough because instantiateItem returns the page view itself.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.fragment_gallery, container, false);
        ImageView imageView = (ImageView) viewGroup.findViewById(R.id.image_view);
        ImageView imagePlay = (ImageView) viewGroup.findViewById(R.id.image_play);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // A domain "D" and the name "a.jpg" load "D/images/products/a.jpg". Glide shows a
        // half-size thumbnail first, fades in the full image, and caches on disk.
        Glide.with(context)
                .load(settings.getString("domain") + "/images/products/" + imageUrls[position].toString())
                .thumbnail(0.5f)
                .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

        // The page must be in the container before it is returned as the key.
        container.addView(viewGroup);
        return viewGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
