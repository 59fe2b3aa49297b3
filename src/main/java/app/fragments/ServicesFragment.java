/*
 * Lists the margin entries of one service type for editing and writes each edit back into the
 * static batches held by MarginEditOption. newInstance stores the full plan list in a static field
 * and puts the plan index in the arguments. onCreateView reads that index and copies each
 * marginBatch entry whose service type matches that plan into a ServiceDetails row, then attaches
 * a ServicesAdapter. Rows pick up any margin already saved in marginBatches.get(0) at the same
 * index, and ServiceActionListener stores new values there with status "Done". Entries of
 * marginBatch and marginBatches.get(0) are paired by position.
 */
package app.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.MarginEditOption;
import com.talreza.R;

import app.adapters.ServicesAdapter;
import app.menu.ServiceDetails;
import callback.BeneficiaryListener;
import models.OfferItem;

import java.util.ArrayList;

public class ServicesFragment extends Fragment {
    /**
     * These lists are static, so all instances share them, and a later newInstance call replaces
     * plans for every one of them.
     */
    private static ArrayList<ServiceDetails> filteredPlans;
    private static ArrayList<ServiceDetails> plans;
    private static ArrayList<ServiceDetails> selectedPlans;
    public int selectedIndex = -1;
    private String age;
    private String name;
    int planIndex;
    private SearchView.OnQueryTextListener queryListener;
    RecyclerView recyclerView;
    SearchView searchView;
    ServicesAdapter servicesAdapter;

    /**
     * Receives edits from ServicesAdapter rows; of its three callbacks only onItemChanged does any
     * work.
     */
    class ServiceActionListener implements BeneficiaryListener {
        @Override
        public void onItemChanged(int index, String id, String type, String entityId, String value) {
            // Every marginBatch entry with the same service type and entity id gets the new
            // margin, not only the first match. The value goes to the remittance field for
            // "REMITTANCE" entries and to the margin value for all others. Writes land in
            // marginBatches.get(0) at the same index i, so that list must be at least as long as
            // marginBatch.
            if (MarginEditOption.marginBatch != null && MarginEditOption.marginBatch.size() > 0) {
                for (int i = 0; i < MarginEditOption.marginBatch.size(); i++) {
                    if (type.equals(MarginEditOption.marginBatch.get(i).getServiceType()) && entityId.equals(MarginEditOption.marginBatch.get(i).getEntityId())) {
                        MarginEditOption.marginBatches.get(0).get(i).setMargin(id);
                        if (MarginEditOption.marginBatch.get(i).getServiceType().equals("REMITTANCE")) {
                            MarginEditOption.marginBatches.get(0).get(i).setRemittanceValue(value);
                        } else {
                            MarginEditOption.marginBatches.get(0).get(i).setMarginValue(value);
                        }
                        MarginEditOption.marginBatches.get(0).get(i).setStatus("Done");
                    }
                }
            }
        }

        @Override
        public void onItemClick(int position, String itemName, OfferItem item) {

        }

        @Override
        public void onItemSelected(int index, String id, String bankCode) {

        }
    }

    public ServicesFragment() {
    }

    /**
     * plans is set here rather than in the bundle, so this must run before onCreateView, which
     * uses i as an index into plans. The index is stored under the key "ïvalue".
     */
    public static ServicesFragment newInstance(String str, int i, String age, ArrayList<ServiceDetails> serviceDetailsitem) {
        Bundle bundle = new Bundle();
        ServicesFragment servicesFragment = new ServicesFragment();
        bundle.putString("name", str);
        bundle.putString("age", age);
        bundle.putInt("ïvalue", i);
        servicesFragment.setArguments(bundle);
        plans = serviceDetailsitem;
        Log.d("ifragment", String.valueOf(i));
        return servicesFragment;
    }

    /**
     * Called with getArguments() from onCreateView. A null bundle leaves name and age null and
     * planIndex 0.
     */
    private void restoreArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.name = savedInstanceState.getString("name");
            this.age = savedInstanceState.getString("age");
            this.planIndex = savedInstanceState.getInt("ïvalue");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(R.layout.services, viewGroup, false);
        RecyclerView recyclerView = (RecyclerView) viewInflate.findViewById(R.id.recycleView);
        this.recyclerView = recyclerView;
        recyclerView.setNestedScrollingEnabled(false);
        // Both lists are rebuilt each time the view is created, so coming back from the back stack
        // does not duplicate rows.
        selectedPlans = new ArrayList<>();
        restoreArguments(getArguments());
        filteredPlans = new ArrayList<>();
        if (MarginEditOption.marginBatches != null) {
            Log.d("ivalueadded", MarginEditOption.marginBatches + "");
        }
        if (MarginEditOption.marginBatch != null && MarginEditOption.marginBatch.size() > 0) {
            // Copy the entries of the selected service type, together with any margin already edited
            for (int i = 0; i < MarginEditOption.marginBatch.size(); i++) {
                // Service types are compared ignoring case. Example: with planIndex 1 and
                // plans.get(1) of type "abc", entries typed "ABC" are copied and all other entries
                // are skipped.
                if (plans.get(this.planIndex).getServiceType().equalsIgnoreCase(MarginEditOption.marginBatch.get(i).getServiceType())) {
                    ServiceDetails serviceDetails = new ServiceDetails();
                    serviceDetails.setServiceProvider(MarginEditOption.marginBatch.get(i).getName());
                    serviceDetails.setType(MarginEditOption.marginBatch.get(i).getCategory());
                    serviceDetails.setProviderKey(MarginEditOption.marginBatch.get(i).getEntityId());
                    serviceDetails.setIcon(MarginEditOption.marginBatch.get(i).getIcon());
                    serviceDetails.setMaximum(MarginEditOption.marginBatch.get(i).getMaxAmount());
                    serviceDetails.setMinAmount(MarginEditOption.marginBatch.get(i).getMinAmount());
                    serviceDetails.setServiceType(MarginEditOption.marginBatch.get(i).getServiceType());
                    serviceDetails.setVariableId(MarginEditOption.marginBatch.get(i).getId());
                    serviceDetails.setSurcharge(MarginEditOption.marginBatch.get(i).getSurcharge());
                    serviceDetails.setProviderKey(MarginEditOption.marginBatch.get(i).getEntityId());
                    serviceDetails.setDescription(MarginEditOption.marginBatch.get(i).getDescription());
                    if (MarginEditOption.marginBatch.get(i).getServiceType().equals("REMITTANCE")) {
                        serviceDetails.setRemittanceValue(MarginEditOption.marginBatch.get(i).getRemittanceValue());
                    }
                    // An earlier edit carries over only when the entry at the same index in
                    // marginBatches.get(0) has the same type and entity id and a non-empty margin;
                    // otherwise margin, value and status start as empty strings. When
                    // marginBatches is null or empty, these three fields are not set at all.
                    if (MarginEditOption.marginBatches != null && MarginEditOption.marginBatches.size() > 0) {
                        if (MarginEditOption.marginBatches.get(0).get(i).getServiceType().equals(MarginEditOption.marginBatch.get(i).getServiceType()) && MarginEditOption.marginBatches.get(0).get(i).getEntityId().equals(MarginEditOption.marginBatch.get(i).getEntityId()) && MarginEditOption.marginBatches.get(0).get(i).getMargin() != null && MarginEditOption.marginBatches.get(0).get(i).getMargin().length() > 0) {
                            serviceDetails.setMargin(MarginEditOption.marginBatches.get(0).get(i).getMargin());
                            serviceDetails.setMarginValue(MarginEditOption.marginBatches.get(0).get(i).getMarginValue());
                            serviceDetails.setStatus(MarginEditOption.marginBatches.get(0).get(i).getStatus());
                        } else {
                            serviceDetails.setMargin("");
                            serviceDetails.setMarginValue("");
                            serviceDetails.setStatus("");
                        }
                    }
                    serviceDetails.setSlab(MarginEditOption.marginBatch.get(i).getSlab());
                    selectedPlans.add(serviceDetails);
                }
            }
            // The adapter receives the plan index as a string.
            ServicesAdapter servicesAdapter = new ServicesAdapter(getActivity(), selectedPlans, String.valueOf(this.planIndex), new ServiceActionListener());
            this.servicesAdapter = servicesAdapter;
            this.recyclerView.setAdapter(servicesAdapter);
            this.servicesAdapter.notifyDataSetChanged();
            // A cache as large as the row count lets off-screen rows come back without being bound
            // again while scrolling.
            this.recyclerView.setItemViewCacheSize(selectedPlans.size());
            Log.d("planobject", String.valueOf(selectedPlans.size()));
        }
        return viewInflate;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem itemOption) {
        // Any item other than action_search reattaches queryListener when a SearchView exists and
        // passes the event to the superclass. action_search itself returns false, so the event is
        // not consumed here.
        if (itemOption.getItemId() != R.id.action_search) {
            if (searchView != null) {
                searchView.setOnQueryTextListener(queryListener);
            }
            return super.onOptionsItemSelected(itemOption);
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
}
