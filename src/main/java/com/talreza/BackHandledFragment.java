/*
 * Abstract base for fragments that decide for themselves what a back press does. In onCreate the
 * hosting activity is bound as the back handler, and in onStart the fragment hands itself to that
 * handler.
 */
package com.talreza;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BackHandledFragment extends Fragment {

    protected BackHandlerInterface backHandler;

    public interface BackHandlerInterface {
        void registerFragment(BackHandledFragment fragment);
    }


    public abstract boolean handleBackPressed();

    // The hosting activity must receive this fragment as its back handler
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!(getActivity() instanceof BackHandlerInterface)) {
            throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
        } else {
            backHandler = (BackHandlerInterface)getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on each start, so the fragment is handed to the activity again after every
        // stop and restart.
        backHandler.registerFragment(this);
    }
}
