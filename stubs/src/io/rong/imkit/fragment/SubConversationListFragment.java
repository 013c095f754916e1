// Stand-in for RongCloud IMKit's SubConversationListFragment (io.rong.imkit.fragment), which no
// registry serves: IMKit's conversation list (ConversationListFragment) of the type its activity's
// URI names ("type" parameter; all types without one), none aggregated.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.adapter.SubConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class SubConversationListFragment extends ConversationListFragment {

    public void setAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mAdapter == null) {
            mAdapter = new SubConversationListAdapter(getActivity());
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected Conversation.ConversationType[] shownTypes() {
        Uri data = getActivity().getIntent().getData();
        String type = data == null ? null : data.getQueryParameter("type");
        for (Conversation.ConversationType candidate : Conversation.ConversationType.values()) {
            if (candidate.name().equalsIgnoreCase(type)) {
                return new Conversation.ConversationType[]{candidate};
            }
        }
        return new Conversation.ConversationType[0];
    }
}
