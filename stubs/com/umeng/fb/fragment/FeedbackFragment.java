// Stand-in for Umeng's feedback screen: a list of the conversation's replies, a text box and a
// send button, built in code (plain in-process stand-in; not the real library).
package com.umeng.fb.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.fb.model.Conversation;

/**
 * Builds the screen in code from the conversation's replies kept in SharedPreferences; a sent
 * reply is only saved there and added to the list, with nothing sent to a server, unlike Umeng's
 * fragment, which submits feedback to Umeng.
 */
public class FeedbackFragment extends Fragment {
    private static final String ARG_ID = "conversation_id";

    public static FeedbackFragment newInstance(String conversationId) {
        FeedbackFragment f = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ID, conversationId);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final Conversation conversation = new Conversation(getActivity(),
                getArguments().getString(ARG_ID));

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        ListView list = new ListView(getActivity());
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, conversation.getReplies());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        final EditText input = new EditText(getActivity());
        root.addView(input, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button send = new Button(getActivity());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.length() == 0) return;
                conversation.addReply(text);
                input.setText("");
                adapter.add(text); // also notifies the list
            }
        });
        root.addView(send, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
