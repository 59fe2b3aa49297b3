/*
 * Shows the plans of one category in a list. newInstance stores a name, an age and an index in the
 * arguments, and keeps the category list in a static field. onCreateView reads the index back and
 * uses it to pick the category name from that list. It then copies every entry of
 * ShowPlansActivity.allPlans whose name matches, ignoring case, into a new list that backs a
 * ResultAdapter. If allPlans is null or empty, the list is left with no adapter.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.ShowPlansActivity;

import app.adapters.ResultAdapter;

import models.OfferItem2;

import java.util.ArrayList;

public class BrowsePlansFragment extends Fragment {
	private static final String KEY_STRING = "name";
	private static final String KEY_STRING1 = "age";
	private static final String KEY_INT = "ïvalue";
	/**
	 * Static, so every instance of this fragment sees the list from the most recent newInstance
	 * call. It is not written to the arguments.
	 */
	private static ArrayList<OfferItem2> planItems;

	private String recordName, recordAge;
	int position;
	ResultAdapter planAdapter;
	private SearchView.OnQueryTextListener queryListener;

	SearchView searchView;

	FrameLayout fabContainer;
	private static ArrayList<OfferItem2> filteredPlans;
	RecyclerView plansRecycler;
	/**
	 * The int is stored under KEY_INT, and onCreateView uses it as an index into es to pick the
	 * category name.
	 */
	public static BrowsePlansFragment newInstance(String name, int value,
			String age, ArrayList<OfferItem2> es) {
		Bundle args = new Bundle();
		args.putString(KEY_STRING, name);
		args.putString(KEY_STRING1, age);
		args.putInt(KEY_INT, value);
		BrowsePlansFragment fragment = new BrowsePlansFragment();
		fragment.setArguments(args);
		planItems = es;
		return fragment;
	}

	public BrowsePlansFragment() {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.browse_plan, container, false);
		
		plansRecycler = (RecyclerView) view.findViewById(R.id.recycleView);
		fabContainer = (FrameLayout) view.findViewById(R.id.fabFrame);

		// The floating button container is hidden in this screen.
		fabContainer.setVisibility(view.GONE);

		// A new list each time the view is created, so entries matched on an earlier pass are not
		// appended twice.
		filteredPlans = new ArrayList<OfferItem2>();
		restoreArguments(getArguments());



			// When there are no plans, no adapter is set and the list stays empty.
			if (ShowPlansActivity.allPlans != null && ShowPlansActivity.allPlans.size() > 0) {
				// Copy the plans that belong to the selected category
				for (int i = 0; i < ShowPlansActivity.allPlans.size(); i++) {
					// position must be a valid index into planItems. For example, with category
					// names [A, B] and position 1, every plan named "B" or "b" is copied.
					if (planItems.get(position).getName()
							.equalsIgnoreCase(ShowPlansActivity.allPlans.get(i).getName())) {
						// Each match is copied field by field into a new OfferItem2, so the
						// adapter holds separate objects from allPlans.
						OfferItem2 obj = new OfferItem2();
						obj.setAmount(ShowPlansActivity.allPlans
								.get(i).getAmount());
						obj.setDescription(ShowPlansActivity.allPlans
								.get(i).getDescription());
						obj.setName(ShowPlansActivity.allPlans
								.get(i).getName());
						obj.setTalktime(ShowPlansActivity.allPlans
								.get(i).getTalkTime());
						obj.setShortDescription(ShowPlansActivity.allPlans
								.get(i).getShortDescription());
						obj.setLocation(ShowPlansActivity.allPlans
								.get(i).getLocation());
						obj.setValidity(ShowPlansActivity.allPlans
								.get(i).getValidity());
						obj.setTags(ShowPlansActivity.allPlans
								.get(i).getTags());
						filteredPlans.add(obj);
					}
				}
				// The adapter also receives the category name of the selected entry.
				planAdapter = new ResultAdapter(getActivity(),filteredPlans,"",planItems.get(position).getName());
				plansRecycler.setAdapter(planAdapter);
				DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
				plansRecycler.addItemDecoration(itemDecoration);

			}

		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() != R.id.action_search) {
			searchView
					.setOnQueryTextListener(queryListener);
			return super.onOptionsItemSelected(item);
		}
		return false;
	}
	
	/**
	 * With a null bundle the fields keep their defaults, so position stays 0 and the first
	 * category is used.
	 */
	private void restoreArguments(Bundle bundle) {
		if (bundle != null) {
			recordName = bundle.getString(KEY_STRING);
			recordAge = bundle.getString(KEY_STRING1);
			position=bundle.getInt(KEY_INT);
		}
	}
}
