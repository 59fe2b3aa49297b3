/*
 * Builds the phone's contact list once when the view is created, hands it to ContactListAdapter
 * and connects the search field to the adapter's filter. Each change in the field both saves the
 * text in the shared AppUtils.lastSearch and filters the list. When the view is built again, the
 * saved text is put back into the field, which fires the watcher and restores the narrowed list.
 * The contacts are read synchronously on the thread that creates the view.
 */
package app.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talreza.R;

import java.util.ArrayList;

import app.adapters.ContactListAdapter;
import prefs.AppUtils;
import prefs.Contact;

/**
 * The "Contacts" tab of DisplayContacts: the phone's contacts that have a number, narrowed as the
 * user types in the search field. Picking one hands its number back through
 * AppUtils.selectedNumber and closes the screen (see ContactListAdapter). The typed search is
 * kept in AppUtils.lastSearch, which a pick clears.
 */
public class ContactsFragment extends Fragment {
    RecyclerView recyclerView;
    EditText searchInput;
    ContactListAdapter contactListAdapter;
    ArrayList<Contact> contacts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.contactsfragment, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        searchInput = (EditText) rootView.findViewById(R.id.search);

        // The contacts are loaded before the adapter is built, since the adapter is given this
        // list.
        contacts = loadContacts();
        contactListAdapter = new ContactListAdapter(getActivity(), contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(contactListAdapter);

        // The watcher is added before the saved search is restored below. As a result, setText
        // fires onTextChanged and the filter runs for the restored text.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is saved on every change, so clearing the field saves an empty string,
                // which the restore step below then skips.
                AppUtils.lastSearch = s.toString();
                contactListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Only a non-empty saved search is restored; otherwise the full list stays shown.
        if (AppUtils.lastSearch != null && AppUtils.lastSearch.length() > 0) {
            searchInput.setText(AppUtils.lastSearch);
        }
        return rootView;
    }

    /**
     * Reads every phone number of the address book with its contact's display name, sorted by
     * name. Without the contacts permission, or with no contacts, the list is empty.
     */
    ArrayList<Contact> loadContacts() {
        ArrayList<Contact> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only two columns are asked for, so index 0 below is the name and index 1 the number.
            // The provider sorts the rows by display name.
            cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            // The query may return null, and then the list stays empty.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);
                    // Rows without a number are skipped. A row with a number but no name uses the
                    // number as its name; for example, name null and number "12345" give
                    // Contact("12345", "12345").
                    if (number != null) {
                        // Each phone row is read, so a contact with several numbers appears once
                        // for each number.
                        list.add(new Contact(name != null ? name : number, number));
                    }
                }
            }
        } catch (SecurityException e) {
            // Without the contacts permission the query throws SecurityException, which is logged,
            // and the empty list is returned.
            e.printStackTrace();
        } finally {
            // The cursor is closed whether the reading finished or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
