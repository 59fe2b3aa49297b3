/*
 * Lists the commission plans from CommissionActivity.allPlans that share the service type of the
 * entry chosen by position, in an ExpandableListView backed by ServicesExpandableAdapter.
 * newInstance records that type in the arguments. onCreateView reads it back, publishes it in the
 * static selectedName, copies each matching plan into filteredCommissions and attaches the
 * adapter. ExpandGroupListener keeps at most one group open at a time.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import app.adapters.ServicesExpandableAdapter;
import app.menu.TenBag;

import com.talreza.CommissionActivity;
import com.talreza.R;

import java.util.ArrayList;

public class CommissionServiceFragment extends Fragment {
	
    /**
     * Static, so it holds the type of whichever instance created its view most recently.
     */
    public static String selectedName;
	SearchView searchView;
	private static ArrayList<TenBag> commissionList;
    FrameLayout fabFrame;
    private static ArrayList<TenBag> filteredCommissions;
	ExpandableListView expandableList;
	ServicesExpandableAdapter adapter;

	/**
	 * Index of the group expanded last, or -1 before any group has been expanded.
	 */
	public int expandedGroup = -1;

	private String userName,userAge;
    int position;
	private SearchView.OnQueryTextListener queryListener;

	/**
	 * The list also goes into a static field; the slot1 of the picked entry is kept in the Bundle
	 * so each instance keeps its own choice, also when the process is recreated.
	 */
	public static CommissionServiceFragment newInstance(String userName, int position, String userAge, ArrayList<TenBag> aList){
		Bundle args = new Bundle();
		args.putString("name", userName);
		args.putString("age", userAge);
		args.putInt("ïvalue",position);
		// Throws if position is outside aList, before any fragment is created.
		args.putString("slot1", aList.get(position).getServiceType());
		CommissionServiceFragment fragment = new CommissionServiceFragment();
		fragment.setArguments(args);
		commissionList=aList;
		return fragment;
	}
	
	
	/**
	 * Reads back name, age and position; the filtering below does not use them and works from
	 * slot1 alone.
	 */
	private void restoreArgs(Bundle savedInstanceState){
		if (savedInstanceState != null){
			this.userName = savedInstanceState.getString("name");
			this.userAge = savedInstanceState.getString("age");
			this.position= savedInstanceState.getInt("ïvalue");
		}
	}
	
	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		
	}

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	     Bundle savedInstanceState) {
		 
		 View view = inflater.inflate(R.layout.commissionservice, container, false);
		 try {
		 // Reset on each view creation so matches are not appended to an earlier list.
		 filteredCommissions=new ArrayList<TenBag>();
		 restoreArgs(getArguments());
	     fabFrame=(FrameLayout)view.findViewById(R.id.fabFrame);
	     fabFrame.setVisibility(View.GONE);
	       // The slot1 of the picked entry comes from the arguments; if it is missing the
	       // catch below leaves the inflated layout with no adapter.
	       String slot1=getArguments().getString("slot1");
	       selectedName=slot1;

	       if(CommissionActivity.allPlans!=null &&  CommissionActivity.allPlans.size()>0)
           {
	       

	    	   for(int j=0;j<CommissionActivity.allPlans.size();j++)
	    	   {
	    		   // Matches case-insensitively, so "dth" and "DTH" select the same plans; each
	    		   // match is copied field by field into a new TenBag.
	    		   if(slot1.equalsIgnoreCase(CommissionActivity.allPlans.get(j).getServiceType()))
	    		   {
	    			   TenBag tema=new TenBag();
	   				
	   				tema.setVariableId(CommissionActivity.allPlans.get(j).getVariableId()); 
	    			tema.setBilling(CommissionActivity.allPlans.get(j).getBilling());
	    			tema.setServiceType(CommissionActivity.allPlans.get(j).getServiceType());
					tema.setServiceProvider(CommissionActivity.allPlans.get(j).getServiceProvider());
					tema.setProviderKey(CommissionActivity.allPlans.get(j).getProviderKey());
					
					tema.setMinAmountUser(CommissionActivity.allPlans.get(j).getMinAmountUser());
					tema.setMaxAmountUser(CommissionActivity.allPlans.get(j).getMaxAmountUser());
					tema.setBilling(CommissionActivity.allPlans.get(j).getBilling());
					tema.setMarginType(CommissionActivity.allPlans.get(j).getMarginType());
					tema.setVariableId(CommissionActivity.allPlans.get(j).getVariableId());
					tema.setMargin(CommissionActivity.allPlans.get(j).getMargin());
					tema.setType(CommissionActivity.allPlans.get(j).getType());
        				filteredCommissions.add(tema);  
	    		   	}
	    	   	}
	       
	       // The list view gets its adapter and listener only when allPlans has entries; otherwise
	       // it stays without an adapter.
	       expandableList = (ExpandableListView)view.findViewById(R.id.expandableListView);
			adapter = new ServicesExpandableAdapter(filteredCommissions, getActivity());
			expandableList.setAdapter(adapter);
			expandableList.setOnGroupExpandListener(new ExpandGroupListener());
           }
	       
		 } catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	 }
	 
	/**
	 * Example: expanding group 2 and then group 5 collapses 2 and records 5, while expanding 5
	 * again collapses nothing. A manual collapse does not reset expandedGroup, so the next
	 * expansion may collapse a group that is already closed, which has no effect.
	 */
	class ExpandGroupListener implements ExpandableListView.OnGroupExpandListener {

		@Override
		public void onGroupExpand(int groupPosition) {
			if (expandedGroup != -1) {
				if (groupPosition != expandedGroup) {
					expandableList.collapseGroup(expandedGroup);
				}
			}

			expandedGroup = groupPosition;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The search item returns false, leaving the event unconsumed. Any other item attaches
		// queryListener to searchView again and then defers to the superclass.
		switch (item.getItemId()) {
			
		case R.id.action_search:
			
			return false;
		}
		searchView.setOnQueryTextListener(queryListener);
		
		return super.onOptionsItemSelected(item);
	}
}
