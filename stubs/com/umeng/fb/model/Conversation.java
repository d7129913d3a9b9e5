// Stand-in for Umeng's feedback conversation: an id and its replies (Strings, in order), kept in
// the app's SharedPreferences (plain in-process stand-in; not the real library).
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private static final String PREFS = "umeng_feedback";
    private static final String KEY_REPLIES = "replies_";

    private final Context mContext;
    private final String mId;

    public Conversation(Context context, String id) {
        mContext = context.getApplicationContext();
        mId = id;
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getId() {
        return mId;
    }

    public List<String> getReplies() {
        List<String> list = new ArrayList<String>();
        String json = prefs(mContext).getString(KEY_REPLIES + mId, null);
        if (json == null) return list;
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) list.add(arr.getString(i));
        } catch (JSONException e) {
            // unreadable store: start empty
        }
        return list;
    }

    public void addReply(String text) {
        JSONArray arr = new JSONArray(getReplies());
        arr.put(text);
        prefs(mContext).edit().putString(KEY_REPLIES + mId, arr.toString()).commit();
    }
}
