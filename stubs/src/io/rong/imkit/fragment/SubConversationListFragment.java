// Stand-in for RongCloud IMKit's SubConversationListFragment (io.rong.imkit.fragment), which no
// registry serves: lists the run's conversations of the type its activity's URI names ("type"
// parameter; all types without one) and hands clicks to RongIM's conversation list listener,
// opening the conversation when the listener leaves the click; it refreshes while shown as the run's
// conversations change.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imkit.widget.adapter.SubConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class SubConversationListFragment extends ListFragment {

    private ConversationListAdapter mAdapter;
    private final Runnable mRefresh = this::refresh;

    public void setAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAdapter == null) {
            mAdapter = new SubConversationListAdapter(getActivity());
        }
        setListAdapter(mAdapter);
        getListView().setOnItemLongClickListener((parent, row, position, id) -> {
            RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
            return listener != null && listener.onConversationLongClick(getActivity(), row, mAdapter.getItem(position));
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().watchConversations(mRefresh);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().unwatchConversations(mRefresh);
    }

    private void refresh() {
        List<UIConversation> items = new ArrayList<>();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList(shownTypes())) {
            items.add(UIConversation.obtain(conversation));
        }
        mAdapter.clear();
        mAdapter.addCollection(items);
        mAdapter.notifyDataSetChanged();
    }

    private Conversation.ConversationType[] shownTypes() {
        Uri data = getActivity().getIntent().getData();
        String type = data == null ? null : data.getQueryParameter("type");
        for (Conversation.ConversationType candidate : Conversation.ConversationType.values()) {
            if (candidate.name().equalsIgnoreCase(type)) {
                return new Conversation.ConversationType[]{candidate};
            }
        }
        return new Conversation.ConversationType[0];
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        UIConversation item = mAdapter.getItem(position);
        RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
        if (listener == null || !listener.onConversationClick(getActivity(), v, item)) {
            RongIM.getInstance().startConversation(getActivity(), item.getConversationType(),
                    item.getConversationTargetId(), item.getUIConversationTitle());
        }
    }
}
