// Stand-in for im.crisp.sdk.ui.ChatFragment, the chat view of the Crisp chat SDK (old 0.x API), which no
// package registry on this project's class path serves. It opens no chat; it shows whom the chat is for,
// from the user details the app has given Crisp.User.
package im.crisp.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import im.crisp.sdk.Crisp;

public class ChatFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This stub returns a plain text view and opens no chat, unlike the Crisp SDK fragment,
        // which shows the conversation.
        return new TextView(inflater.getContext());
    }

    /** The host sets the user after its layout (and so this view) is made: read it when shown. */
    @Override
    public void onStart() {
        super.onStart();
        ((TextView) getView()).setText("Chat for " + Crisp.User.getNickname() + "\n" + Crisp.User.getEmail());
    }
}
