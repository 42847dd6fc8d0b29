// Plain stand-in for the RongCloud IMKit chat fragment: an empty message area above a text input (android.R.id.edit); nothing is sent.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Locale;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

public class ConversationFragment extends Fragment {
    /** Takes a Uri like rong://pkg/conversation/private?targetId=ID and makes it the current conversation. */
    public void setUri(Uri uri) {
        Conversation.ConversationType type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        RongContext.getInstance().currentConversation = new Conversation(type, uri.getQueryParameter("targetId"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new View(inflater.getContext()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        EditText input = new EditText(inflater.getContext());
        input.setId(android.R.id.edit);
        root.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
