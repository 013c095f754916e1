// Stand-in for RongCloud IMKit's SubConversationListAdapter (io.rong.imkit.widget.adapter), which
// no registry serves: the rows of a list of one conversation type.
package io.rong.imkit.widget.adapter;

import android.content.Context;

public class SubConversationListAdapter extends ConversationListAdapter {

    public SubConversationListAdapter(Context context) {
        super(context);
    }
}
