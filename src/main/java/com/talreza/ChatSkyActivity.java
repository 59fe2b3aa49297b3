/*
 * Opens the chat screen and labels the current user in Crisp with the session's name and user id
 * as nickname, plus its email.
 */
package com.talreza;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import im.crisp.sdk.Crisp;
import prefs.SessionManager;

public class ChatSkyActivity extends AppCompatActivity {
    SessionManager prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crisp_fragment);
        prefs = new SessionManager(ChatSkyActivity.this);
        Crisp.User.setNickname(prefs.getString("name")+" - "+prefs.getString("userid"));
        Crisp.User.setEmail(prefs.getString("email"));
    }
}
