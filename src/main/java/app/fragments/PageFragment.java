/*
 * Builds one transaction tab from the static RechargeHistory.allTransactions, which is filled
 * elsewhere before the tabs are made, and keeps the rows that match the tab's title. newInstance
 * stores the tab's index and the list of titles in the arguments. onCreateView reads them back,
 * picks the title and filters by each row's getCrDr code. It then shows either the list or a "No
 * Data Found" message.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;
import com.talreza.RechargeHistory;
import com.talreza.Views.FontTextView;

import app.adapters.TransactionAdapter2;
import app.menu.WideBag;

import java.util.ArrayList;

/**
 * One tab of RechargeHistory: "IN" lists the credits, "OUT" the debits and any other title every
 * transaction of the last load (RechargeHistory.allTransactions).
 */
public class PageFragment extends Fragment {

    private ArrayList<WideBag> transactions;
    private ArrayList<String> txnTypes;
    int typeIndex;
    TransactionAdapter2 adapter;
    RecyclerView recyclerView;
    FontTextView emptyText;

    /**
     * Only the index and the titles go into the arguments; name and age are not stored. The keys
     * must match the ones read in onCreateView.
     */
    public static PageFragment newInstance(String name, int i, String age, ArrayList<String> types) {
        Bundle args = new Bundle();
        args.putInt("ïvalue", i);
        args.putStringArrayList("types", types);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.browse_plan, container, false);
        recyclerView = view.findViewById(R.id.recycleView);
        emptyText = view.findViewById(R.id.txt_no_data);
        if (getArguments() != null) {
            typeIndex = getArguments().getInt("ïvalue");
            txnTypes = getArguments().getStringArrayList("types");
        }
        // For example, types ["ALL", "IN", "OUT"] with index 1 give "IN". With no titles, or an
        // index past the end, the tab uses "ALL", which keeps every row.
        String type = txnTypes != null && typeIndex < txnTypes.size() ? txnTypes.get(typeIndex) : "ALL";

        transactions = new ArrayList<>();
        // When no transactions were loaded, the list stays empty and the message is shown.
        if (RechargeHistory.allTransactions != null) {
            for (WideBag row : RechargeHistory.allTransactions) {
                // The code is compared ignoring case, so "cr" and "CR" both pass. A row with a
                // null code is dropped by the IN and OUT tabs and kept by every other tab.
                if (type.equals("IN") && !"CR".equalsIgnoreCase(row.getCrDr())) {
                    continue;
                }
                if (type.equals("OUT") && !"DR".equalsIgnoreCase(row.getCrDr())) {
                    continue;
                }
                transactions.add(row);
            }
        }

        // Exactly one of the list and the empty message is made visible.
        if (transactions.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new TransactionAdapter2(getActivity(), transactions);
            recyclerView.setAdapter(adapter);
            // The divider is added to the RecyclerView that was just inflated for this view.
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("No Data Found");
        }
        return view;
    }
}
