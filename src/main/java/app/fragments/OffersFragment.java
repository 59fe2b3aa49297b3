/*
 * Lists the pickup list held by StockRequestState.getInstance() in a RecyclerView with vertical
 * dividers, through an OfferAdapter given two empty strings.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import app.adapters.OfferAdapter;
import app.report.StockRequestState;

public class OffersFragment extends Fragment {
    RecyclerView recyclerView;
    OfferAdapter offersAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rofferfragment, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        // The adapter and divider are attached only when the list is non-null and non-empty;
        // otherwise the RecyclerView gets no adapter and shows nothing.
        if(StockRequestState.getInstance().getPickupList() != null && StockRequestState.getInstance().getPickupList().size()>0){
            offersAdapter= new OfferAdapter(getActivity(),StockRequestState.getInstance().getPickupList(),"","");
            recyclerView.setAdapter(offersAdapter);
            DividerItemDecoration itemDecor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(itemDecor);
        }
        return rootView;
    }
}
