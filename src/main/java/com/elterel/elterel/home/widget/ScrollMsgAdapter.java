/*
 * Binds message entries to rows that show the message content and a shortened send time; setItems
 * replaces the list and refreshes the rows.
 */
package com.elterel.elterel.home.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elterel.elterel.BschApplication;
import com.elterel.elterel.R;
import com.elterel.elterel.message.model.BschMessage;
import com.elterel.elterel.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScrollMsgAdapter extends BaseAdapter {

    /**
     * Null until setItems is called; the count methods treat it as empty.
     */
    private List<BschMessage> mItems;

    @Override
    public int getCount() {
        return mItems == null? 0: mItems.size();
    }

    @Override
    public Object getItem(int i) {
        return (mItems == null || i < 0 || i >= mItems.size())? null: mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(BschApplication.inst()).inflate(R.layout.scroll_msg_item, null);
        }

        // Any binding error is printed and swallowed, so the row keeps its previous contents
        // rather than crashing the list.
        try {
            BschMessage msg = mItems.get(i);
            TextView contentView = (TextView) convertView.findViewById(R.id.scroll_msg_item_content);
            contentView.setText(msg.getContent());

            TextView timeView = (TextView) convertView.findViewById(R.id.scroll_msg_item_time);
            // A missing or empty send time leaves the time blank without trying to parse it.
            if (msg.getSendTime() == null || msg.getSendTime().isEmpty()) {
                timeView.setText("");
            } else {
                timeView.setText(shortTimeStr(msg.getSendTime()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public void setItems(List<BschMessage> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Parses the full timestamp with the pattern yyyy-MM-dd HH:mm:ss and reformats it through
     * Utils.dateToStringShort. Text that does not match the pattern yields an empty string.
     */
    private String shortTimeStr(String fullTime) {
        String result = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dtSendTime = dateFormat.parse(fullTime);
            result = Utils.dateToStringShort(dtSendTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
