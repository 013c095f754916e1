// Stand-in for RongCloud IMKit's ConversationListAdapter (io.rong.imkit.widget.adapter), which no
// registry serves: binds each conversation's title and unread mark into a plain row.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.rong.imkit.model.UIConversation;

public class ConversationListAdapter extends BaseAdapter {

    protected final Context mContext;
    private final List<UIConversation> mItems = new ArrayList<>();

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    public void clear() {
        mItems.clear();
    }

    public void addCollection(Collection<UIConversation> items) {
        mItems.addAll(items);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(mContext, position, parent);
        bindView(view, position, getItem(position));
        return view;
    }

    /**
     * Rows carry only a title and an unread mark; IMKit's rows also show a portrait, the latest
     * message and its time.
     */
    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        TextView unread = new TextView(context);
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(unread);
        row.setTag(new TextView[]{title, unread});
        return row;
    }

    /** The title, and the unread count (a dot when only reminded, nothing when nothing is unread). */
    protected void bindView(View v, int position, UIConversation data) {
        TextView[] views = (TextView[]) v.getTag();
        views[0].setText(data.getUIConversationTitle());
        int count = data.getUnReadMessageCount();
        boolean shown = count > 0 && data.getUnReadType() != UIConversation.UnreadRemindType.NO_REMIND;
        views[1].setText(data.getUnReadType() == UIConversation.UnreadRemindType.REMIND_ONLY ? "\u25CF" : String.valueOf(count));
        views[1].setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
