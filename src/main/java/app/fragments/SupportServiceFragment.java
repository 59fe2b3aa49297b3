/*
 * One page of a support tab. It lists, in a two-column grid, the entries of
 * SupportFragment.allCareList whose service type equals the page's selected slot 5, ignoring case.
 * newInstance writes the arguments and also stores the item list in a static field shared by every
 * page. onCreateView reads the arguments back and copies each match into a fresh SevenSlotBag for
 * SupportAdapter.
 */
package app.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.fragment.SupportFragment;

import app.adapters.SupportAdapter;
import app.menu.SevenSlotBag;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class SupportServiceFragment extends Fragment {

    RecyclerView recyclerView;
    RecyclerView.Adapter supportAdapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Static, so all instances share them: each newInstance call replaces allItems and each
     * onCreateView replaces filteredItems.
     */
    private static ArrayList<SevenSlotBag> allItems,filteredItems;
    private String serviceType;
    private String selectedSlot5;
    int itemPosition;

    /**
     * The selected item's slot 5 is kept in the arguments, so each page, including one
     * recreated by the system, reads its own value.
     */
    public static SupportServiceFragment newInstance(String position, int i,ArrayList<SevenSlotBag> items) {
        final Bundle arguments = new Bundle();
        // These keys must match the ones readArguments reads, or the page sees null values.
        arguments.putString("servicetype",position);
        arguments.putInt("\u00efvalue",i);
        // The guards leave out selectedslot5 when i is outside the list, e.g. i = 3 with a
        // three-item list.
        if (items != null && i >= 0 && i < items.size() && items.get(i) != null) {
            arguments.putString("selectedslot5", items.get(i).getServiceType());
        }
        final SupportServiceFragment pageFragment =new SupportServiceFragment();
        pageFragment.setArguments(arguments);
        allItems = items;
        return pageFragment;
    }

    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            serviceType = arguments.getString("servicetype");
            itemPosition = arguments.getInt("\u00efvalue");
            selectedSlot5 = arguments.getString("selectedslot5");
        }
    }
    public SupportServiceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_support2, container, false);
      try {
          recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
          layoutManager = new LinearLayoutManager(getContext());
          // The grid replaces the linear manager straight away, so only the grid is attached.
          layoutManager = new GridLayoutManager(getActivity(), 2);
          recyclerView.setLayoutManager(layoutManager);
          filteredItems = new ArrayList<SevenSlotBag>();
          Bundle b = getArguments();
          readArguments(b);
          // A missing selected slot 5 makes the comparison below throw; the catch leaves
          // the list empty.
          Log.d("Support", "" + selectedSlot5);
          if (SupportFragment.allCareList.size() > 0 && SupportFragment.allCareList != null) {
              for (int i = 0; i < SupportFragment.allCareList.size(); i++) {
                  if (selectedSlot5.equalsIgnoreCase(SupportFragment.allCareList.get(i).getServiceType())) {
                      // Only number, logo, provider and status are copied into the new bag.
                      SevenSlotBag supportbag = new SevenSlotBag();
                      supportbag.setNumber(SupportFragment.allCareList.get(i).getNumber());
                      supportbag.setLogo(SupportFragment.allCareList.get(i).getLogo());
                      supportbag.setProvider(SupportFragment.allCareList.get(i).getProvider());
                      supportbag.setStatus(SupportFragment.allCareList.get(i).getStatus());
                      filteredItems.add(supportbag);

                  }
              }
              // The adapter is set even when nothing matched, which gives an empty grid.
              supportAdapter = new SupportAdapter(getContext(), filteredItems);
              recyclerView.setAdapter(supportAdapter);
          }
      }catch (Exception e){
         e.printStackTrace();
      }
        return rootView;
    }

}
