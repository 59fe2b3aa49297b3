/*
 * Supplies a swipeable gallery with one fragment per photo, where the page count and each image
 * come from the activity's photoUrls list. getItem builds a PhotoFragment for a position. The
 * fragment keeps that position in its arguments Bundle, reads it back in onCreate, and in
 * onCreateView loads the URL at that index with Glide. The fragment also holds a direct reference
 * to the activity. If that reference is null, it falls back to its host activity when that host is
 * a PhotoViewActivity.
 */
package com.talreza.Packages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talreza.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

/**
 * Pager adapter that shows one photo fragment for each photo URL of the activity.
 */
public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
	private PhotoViewActivity activity;
	private int[] pageOrder;
	public PhotoPagerAdapter(FragmentManager fm, PhotoViewActivity act) {
		super(fm);
		pageOrder = pageOrder;
		activity = act;
	}

	@Override
	public int getCount() {
		// The count is read from the list on each call, so valid positions run from 0 to size
		// minus one.
		return activity.photoUrls.size();
	}

	@Override
	public Fragment getItem(int position) {
		PhotoFragment pf;
		// The pager position becomes the fragment's page number; position 2 loads
		// photoUrls.get(2).
		pf = PhotoFragment.newInstance(position,activity);
		return pf;
	}

	public static class PhotoFragment extends Fragment {

		int pageNumber;
		 PhotoViewActivity activity;
		/**
		 * Create a new fragment instance for the supplied page number.
		 */
		static PhotoFragment newInstance(int num,PhotoViewActivity act) {
			PhotoFragment f = new PhotoFragment();
			f.activity= act;
			Bundle args = new Bundle();
			// Kept in the arguments because the fragment manager restores arguments when it
			// recreates the fragment, while the activity field set above is not restored.
			args.putInt("num", num);
			f.setArguments(args);

			return f;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			// With no arguments the page number defaults to 1, which shows the second URL.
			pageNumber = getArguments() != null ? getArguments().getInt("num") : 1;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View result = inflater.inflate(R.layout.gallery_photo, container,
					false);
			ImageView mImageView = (ImageView) result.findViewById(R.id.ivGalleryPhoto);
			TextView tvCaption=(TextView) result.findViewById(R.id.tvImageCaption);
			// A recreated fragment has no activity set by newInstance, so it takes the host
			// activity instead.
			if (activity == null && getActivity() instanceof PhotoViewActivity) {
				activity = (PhotoViewActivity) getActivity();
			}
			if (activity!=null){
			if (activity.photoUrls.size()!=0) {
				if (activity.photoUrls.size() > pageNumber) {
					String title = activity.galleryTitle;
					String url = activity.photoUrls.get(pageNumber);
				}
			}}
			// Glide first shows a thumbnail at half the target size and then cross-fades to the
			// full image, caching on disk under the ALL strategy.
			Glide.with(getActivity())
					.load(activity.photoUrls.get(pageNumber))
					.thumbnail(0.5f)
					.crossFade()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(mImageView);
			return result;

		}
	}
}
