// Stand-in for RongCloud IMKit 2.x's ConversationListFragment (io.rong.imkit.fragment), IMKit's main
// conversation list, which no registry serves: lists the run's conversations of the types its URI
// names (rong://<package>/conversationlist?private=false&group=true...; all types without one), a
// type set "true" aggregated into one row that opens the type's sub-conversation list
// (rong://<package>/conversationlist/subconversationlist?type=<type>); other clicks go to RongIM's
// conversation list listener, opening the conversation when the listener leaves the click; it
// refreshes while shown as the run's conversations change.
package io.rong.imkit.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends ListFragment {

    protected ConversationListAdapter mAdapter;
    private final Runnable mRefresh = this::refresh;
    private Uri mUri;

    public void setUri(Uri uri) {
        mUri = uri;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mAdapter == null) {
            mAdapter = new ConversationListAdapter(getActivity());
        }
        setListAdapter(mAdapter);
        // Long clicks the listener leaves unhandled do nothing here, while IMKit shows its own
        // menu for the conversation. onConversationPortraitClick and its long-click partner are
        // never called, since these rows have no portrait.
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

    /** One row per conversation, one per aggregated type (where its first conversation stands). */
    private void refresh() {
        List<UIConversation> items = new ArrayList<>();
        List<Conversation.ConversationType> aggregated = new ArrayList<>();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList(shownTypes())) {
            Conversation.ConversationType type = conversation.getConversationType();
            if (!isAggregated(type)) {
                items.add(UIConversation.obtain(conversation));
            } else if (!aggregated.contains(type)) {
                aggregated.add(type);
                items.add(UIConversation.obtainGathered(RongIMClient.getInstance().getConversationList(type)));
            }
        }
        mAdapter.clear();
        mAdapter.addCollection(items);
        mAdapter.notifyDataSetChanged();
    }

    protected Conversation.ConversationType[] shownTypes() {
        List<Conversation.ConversationType> types = new ArrayList<>();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (mUri != null && mUri.getQueryParameter(type.name().toLowerCase(Locale.US)) != null) {
                types.add(type);
            }
        }
        return types.toArray(new Conversation.ConversationType[0]);
    }

    private boolean isAggregated(Conversation.ConversationType type) {
        return mUri != null && "true".equals(mUri.getQueryParameter(type.name().toLowerCase(Locale.US)));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        UIConversation item = mAdapter.getItem(position);
        if (item.getConversationGatherState()) {
            Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversationlist").appendPath("subconversationlist")
                    .appendQueryParameter("type", item.getConversationType().name().toLowerCase(Locale.US)).build();
            startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(getActivity().getPackageName()));
            return;
        }
        RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
        if (listener == null || !listener.onConversationClick(getActivity(), v, item)) {
            RongIM.getInstance().startConversation(getActivity(), item.getConversationType(),
                    item.getConversationTargetId(), item.getUIConversationTitle());
        }
    }
}
