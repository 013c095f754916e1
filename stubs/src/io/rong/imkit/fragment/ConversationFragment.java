// Stand-in for RongCloud IMKit 2.x's ConversationFragment (io.rong.imkit.fragment), the conversation
// view a chat screen's layout embeds, which no registry serves. Its conversation is the one its
// activity's URI names (rong://<package>/conversation/<type>?targetId=...): a list of the run's
// messages in it, each as the sender's name (RongIM's user info; the user's own as 我) and text,
// following new ones; an input and a send button that sends the text through RongIMClient. While
// shown, the conversation counts as read.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public class ConversationFragment extends Fragment {

    private Conversation.ConversationType mType;
    private String mTargetId;
    private ArrayAdapter<String> mAdapter;
    private EditText mInput;
    private final Runnable mRefresh = this::refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        mType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        mTargetId = uri.getQueryParameter("targetId");

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        ListView messages = new ListView(getActivity());
        messages.setId(android.R.id.list);
        messages.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        messages.setAdapter(mAdapter);
        root.addView(messages, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(getActivity());
        mInput = new EditText(getActivity());
        mInput.setId(android.R.id.edit);
        bar.addView(mInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setId(android.R.id.button1);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        bar.addView(send);
        root.addView(bar);
        return root;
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
        String me = RongIMClient.getInstance().getCurrentUserId();
        mAdapter.clear();
        for (Message message : RongIMClient.getInstance().getLatestMessages(mType, mTargetId)) {
            String sender = message.getSenderUserId();
            UserInfo user = sender == null ? null : RongIM.getInstance().getUserInfo(sender);
            String name = sender != null && sender.equals(me) ? "我" : user != null ? user.getName() : sender;
            mAdapter.add(name + "：" + message.getContent());
        }
        RongIMClient.getInstance().clearMessagesUnreadStatus(mType, mTargetId, null);
    }

    private void send() {
        final String text = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        RongIMClient.getInstance().sendMessage(mType, mTargetId, text, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                if (text.equals(mInput.getText().toString().trim())) {
                    mInput.setText("");
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // the text stays for another try
            }
        });
    }
}
