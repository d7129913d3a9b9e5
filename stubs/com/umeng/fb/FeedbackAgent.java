// Stand-in for Umeng's feedback agent: keeps one default conversation whose id lives in the
// app's SharedPreferences (plain in-process stand-in; not the real library; no server).
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;

import java.util.UUID;

public class FeedbackAgent {
    private static final String KEY_DEFAULT_ID = "default_conversation_id";

    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Does nothing in this stub, unlike Umeng's SDK, where this turns off voice replies in the
     * feedback screen.
     */
    public void closeAudioFeedback() {
    }

    // No server: there is nothing to fetch.
    public void sync() {
    }

    // The id is made once and kept, so it is the same across restarts.
    public Conversation getDefaultConversation() {
        SharedPreferences sp = Conversation.prefs(mContext);
        String id = sp.getString(KEY_DEFAULT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_DEFAULT_ID, id).commit();
        }
        return new Conversation(mContext, id);
    }
}
